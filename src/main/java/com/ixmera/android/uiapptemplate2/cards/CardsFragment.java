/*
 * Shows rated cards in a RecyclerView through a RateAdapter. The cards come from the Firebase
 * database node "cards/rate" when the "firebase_enabled" preference is 1, and from ten built-in
 * sample cards otherwise. onViewCreated sets up the list and picks the source. It also makes the
 * activity's floating button and toolbar hide and show on scroll, and attaches drag and swipe
 * handling. onDestroyView removes the database listeners registered there. The cards field and the
 * adapter are read by the loading code, the database callback and the touch callback, so whenever
 * one is replaced the other is replaced with it.
 */
package com.ixmera.android.uiapptemplate2.cards;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter.RateAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.CardItem;
import com.ixmera.android.uiapptemplate2.utils.HideShowScrollListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardsFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * The list the current adapter wraps; onMove and onSwiped change it in place, so it must stay
     * the same object the adapter was built on.
     */
    private List<CardItem> cards = new ArrayList<>();
    private RateAdapter adapter;
    private StorageReference storage;
    /** The database reference and listeners of the current view, removed when the view is destroyed. */
    private DatabaseReference cardsRef;
    private ChildEventListener childListener;
    private ValueEventListener valueListener;

    /**
     * Appends ten sample cards to the list the current adapter wraps, then refreshes it. The list
     * is not cleared here, so each call adds ten more rows; the caller clears it first.
     */
    private void loadCards() {

        // getting all cards

        CardItem object10 = new CardItem("Juila Petersen", "Aboris exercitation veniam laboris incididunt duis aliquip.",
                "6.3", R.drawable.ic_image);
        cards.add(object10);

        CardItem object20 = new CardItem("Holman Valencia", "Llamco nisi sunt velit quis sint anim nisi sunt Lorem in.",
                "9.3", R.drawable.ic_image);
        cards.add(object20);

        CardItem object30 = new CardItem("Marisa Cain", "Ulpa aliqua sint incididunt consectetur deserunt excepteur voluptate non excepteur et esse labore.",
                "8.6", R.drawable.ic_image);
        cards.add(object30);

        CardItem object40 = new CardItem("Dejesus Norris", "Labore dolor in sint.",
                "9.2", R.drawable.ic_image);
        cards.add(object40);

        CardItem object50 = new CardItem("Gayle Gaines", "St quis consequat laboris pariatur magna.",
                "7.6", R.drawable.ic_image);
        cards.add(object50);

        CardItem object60 = new CardItem("Prince Phelps", "Iusmod enim sunt adipisicing ex enim id reprehenderit eiusmod quis non ut.",
                "8.6", R.drawable.ic_image);
        cards.add(object60);

        CardItem object70 = new CardItem("Keri Hudson", "Cupidatat voluptate do qui pariatur.",
                "5.2", R.drawable.ic_image);
        cards.add(object70);

        CardItem object90 = new CardItem("Duran Clayton", "Met do mollit quis ex nostrud.",
                "7.6", R.drawable.ic_image);
        cards.add(object90);

        CardItem object100 = new CardItem("Schmidt English", "Tempor do minim eiusmod aliquip tempor reprehenderit aliquip nulla consectetur qui.",
                "9.3", R.drawable.ic_image);
        cards.add(object100);

        CardItem object110 = new CardItem("Lara Lynn", "Roident est duis duis sit occaecat ea eiusmod laboris mollit ullamco mollit nisi veniam.",
                "8.8", R.drawable.ic_image);
        cards.add(object110);

        // One full refresh after all ten appends, rather than one notification per added row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.recyclerview_cards,
                container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Mode 0 is MODE_PRIVATE; when the key is missing getInt returns 0, so the sample-card
        // branch is the default.
        SharedPreferences fire = getActivity().getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", 0);
        int firebase_enabled = fire.getInt("firebase_enabled", 0);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_cards);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adding, removing or swapping rows never changes its own
        // size, so item changes need no full relayout.
        recyclerView.setHasFixedSize(true);

        // Gives the list an adapter straight away, before any data exists; both branches below
        // replace it with their own.
        adapter = new RateAdapter(cards);
        recyclerView.setAdapter(adapter);

        // Keeps up to 20 off-screen rows bound instead of the default small cache, so scrolling
        // back to them does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);

        if (firebase_enabled == 1) {
            // if app has firebase then get the info from there
            final ArrayList<CardItem> cardList = new ArrayList<CardItem>();
            storage = FirebaseStorage.getInstance().getReference();
            final DatabaseReference query = FirebaseDatabase.getInstance().getReference("cards/rate");
            // Kept in a field so onDestroyView can remove the listeners that are registered on
            // this reference.
            cardsRef = query;

            // The listener is stored in childListener in the same expression, so the very instance
            // registered here is the one removed later.
            query.addChildEventListener(childListener = new ChildEventListener() {
                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void a(final DataSnapshot dataSnapshot, String s) {
                    // Maps the snapshot onto CardItem's fields; the card must have a non-null
                    // image name when it has no image URL, because that name builds the storage
                    // path.
                    final CardItem card = dataSnapshot.getValue(CardItem.class);

                    // With no stored URL, the code looks up the download URL of "cards/rate/" plus
                    // the image name in Firebase Storage. On success it writes the card back under
                    // its own key with the URL filled in, so later reads carry it. A failed lookup
                    // changes nothing.
                    if (card.getImageUrl() == null || card.getImageUrl().equals("")) {
                        storage = FirebaseStorage.getInstance().getReference();
                        StorageReference fileRef = storage.child("cards/rate/" + card.getImageName());

                        fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                // The same object that was added to cardList is updated, so the
                                // list entry gets the URL as well, even though it was added before
                                // the lookup finished.
                                card.setImageUrl(uri.toString());
                                query.child(dataSnapshot.getKey()).setValue(card);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {

                            }
                        });
                    }
                        // The card is added at once whether or not its URL lookup has finished.
                        cardList.add(card);
                }

                @Override
                public void b(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void c(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }

            });
            // valueListener is stored in the same expression as it is passed to a, so
            // onDestroyView can remove that instance.
            query.a(valueListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // The adapter and cards are swapped together, so the drag and swipe callbacks
                    // edit the same list the new adapter shows.
                    adapter = new RateAdapter(cardList);
                    cards = cardList;
                    recyclerView.setAdapter(null);
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }

            });

        } else {
            // Sample path: cards is cleared first because the field outlives the view. If the view
            // is created a second time, ten more cards would otherwise be appended and 20 rows
            // shown.
            adapter = new RateAdapter(cards);
            cards.clear();
            loadCards();
            recyclerView.setAdapter(adapter);
        }


        CoordinatorLayout co = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);



        // Any exception in this block ends onViewCreated early through the return below, so the
        // drag and swipe helper is then not attached.
        try {

            final FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snackbar.make(fab, "FAB Button pressed", Snackbar.LENGTH_LONG).show();

                }
            });

            final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

            recyclerView.addOnScrollListener(new HideShowScrollListener() {
                @Override
                public void onHide() {
                    // Moves the button down by its height plus its bottom margin so it leaves the
                    // screen entirely; a 56 px button with a 16 px margin moves 72 px.
                    int fabBottomMargin = ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).bottomMargin;
                    fab.animate().translationY(fab.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
                }

                @Override
                public void onShow() {
                    toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                    // Brings the button back to its laid-out position.
                    fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                }
            });
        } catch (Exception e) {
            return;
        }

        ItemTouchHelper.Callback mCallback = new ItemTouchHelper.Callback() {

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The callback fires at each row the dragged item passes, so swapping neighbours
                // step by step moves it; returning true confirms the move to ItemTouchHelper.
                Collections.swap(cards, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Remove swiped item from list and notify the
                // RecyclerView
                int position = viewHolder.getAdapterPosition();
                cards.remove(viewHolder.getAdapterPosition());
                // Notifies whichever adapter the view currently holds, which is the one built on
                // cards.
                recyclerView.getAdapter().notifyItemRemoved(position);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                 RecyclerView.ViewHolder viewHolder) {
                // Dragging works vertically, and swiping works both ways horizontally; either
                // swipe direction removes the row.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
            }
        };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cardsRef is set only on the Firebase path, so it stays null when the sample cards are
        // shown.
        if (cardsRef != null) {
            cardsRef.removeEventListener(childListener);
            cardsRef.removeEventListener(valueListener);
        }
    }
}
