/*
 * Shows a vertical list of profile cards, each with a name, a text, three numbers and one avatar,
 * built either from the Firebase Realtime Database at "cards/profile" or from ten built-in
 * samples, chosen by the same shared-preferences flag as FollowCardsFragment. The child listener
 * body turns each snapshot into a ProfileCard, asks Firebase Storage for a download URL when its
 * image URL is empty, and collects cards into a list created for the current view. The value
 * listener body then shows that list through a new adapter. Scroll callbacks slide the floating
 * action button off and back, and an ItemTouchHelper lets cards be dragged vertically to reorder
 * or swiped sideways to remove.
 */
package com.ixmera.android.uiapptemplate2.cards;

import android.content.Context;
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
import com.ixmera.android.uiapptemplate2.adapter.ProfileAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.ProfileCard;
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

public class ProfileCardsFragment extends Fragment {

    /**
     * Replaced in onDataChange and in the sample branch; the drag callback reads this field when
     * it fires.
     */
    private ProfileAdapter adapter;
    private RecyclerView recyclerView;
    private StorageReference storage;
    /** The database reference and listeners of the current view, removed when the view is destroyed. */
    private DatabaseReference cardsRef;
    private ChildEventListener childListener;
    private ValueEventListener valueListener;

    /**
     * Displayed and edited by the touch callbacks; after onDataChange it refers to that view's
     * loadedCards list, not a copy.
     */
    private List<ProfileCard> cards = new ArrayList<>();

    /**
     * Appends ten fixed cards, each with a name, a text, three ints and an avatar drawable, then
     * notifies adapter, which must already be set. It only appends; the sample branch clears cards
     * first so a recreated view shows 10 cards, not 20.
     */
    private void populateCards() {
        ProfileCard card = new ProfileCard("Alden Fairweather",
                "Roident est duis duis sit occaecat ea eiusmod laboris mollit ullamco mollit nisi veniam.",
                7186, 40, 58, R.drawable.ic_avatarcaptain);
        cards.add(card);
        card = new ProfileCard("Brisa Montoro",
                "Aboris exercitation veniam laboris incididunt duis aliquip.",
                2281, 58, 16, R.drawable.ic_avatarshowman);
        cards.add(card);
        card = new ProfileCard("Celia Thornbury",
                "Llamco nisi sunt velit quis sint anim nisi sunt Lorem in.",
                1748, 55, 92, R.drawable.ic_avatardisc_jockey);
        cards.add(card);
        card = new ProfileCard("Dana Whitlock",
                "Ulpa aliqua sint incididunt consectetur deserunt excepteur voluptate non excepteur et esse labore.",
                3450, 41, 93, R.drawable.ic_avatarastronaut);
        cards.add(card);
        card = new ProfileCard("Elena Brightwater",
                "Labore dolor in sint.",
                7374, 78, 43, R.drawable.ic_avatardetective);
        cards.add(card);
        card = new ProfileCard("Felix Amberly",
                "St quis consequat laboris pariatur magna.",
                6070, 70, 62, R.drawable.ic_avatardisc_jockey);
        cards.add(card);
        card = new ProfileCard("Greta Lindqvist",
                "Iusmod enim sunt adipisicing ex enim id reprehenderit eiusmod quis non ut.",
                8158, 6, 81, R.drawable.ic_avatardiver);
        cards.add(card);
        card = new ProfileCard("Hazel Quarrington",
                "Cupidatat voluptate do qui pariatur.",
                292, 85, 2, R.drawable.ic_avatardetective);
        cards.add(card);
        card = new ProfileCard("Ivy Dunmore",
                "Met do mollit quis ex nostrud.",
                9231, 59, 4, R.drawable.ic_avatardiver);
        cards.add(card);
        card = new ProfileCard("Jonah Westerly",
                "Tempor do minim eiusmod aliquip tempor reprehenderit aliquip nulla consectetur qui.",
                9972, 24, 51, R.drawable.ic_avatarshowman);
        cards.add(card);
        adapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_cards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Default 0 means the samples are shown unless the stored value is exactly 1.
        int isFirebaseActive = getActivity().getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", Context.MODE_PRIVATE).getInt("firebase_enabled", 0);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_cards);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // Set early so the list has an adapter in both branches; the database branch replaces it
        // in onDataChange.
        adapter = new ProfileAdapter(cards);
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclerView.setNestedScrollingEnabled(false);

        if (isFirebaseActive == 1) {

            // Created afresh for each view, so unlike a field it needs no clearing; the child and
            // value callbacks of this view both capture this one instance.
            final ArrayList<ProfileCard> loadedCards = new ArrayList<>();
            storage = FirebaseStorage.getInstance().getReference();
            final DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference("cards/profile");
            // Stored so onDestroyView removes the listeners from the same reference.
            cardsRef = dbRef;
            dbRef.a(childListener = new ChildEventListener() {
                @Override
                public void a(DataSnapshot dataSnapshot, String previousChildName) {
                    // card is final so the storage callback, which completes later, can capture it
                    // and set its URL.
                    final ProfileCard card = dataSnapshot.getValue(ProfileCard.class);

                    // A missing image URL is resolved from storage and written back to the database
                    if (card.getImageUrl() == null || card.getImageUrl().equals("")) {
                        storage = FirebaseStorage.getInstance().getReference();
                        // The object name comes from getImageName, e.g. an image name of a.png
                        // gives the path cards/profile/a.png. The lookup is asynchronous, so the
                        // card is added to loadedCards below before any URL is set; the later
                        // setImageUrl changes that same listed object.
                        storage.child("cards/profile/" + card.getImageName()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                String url = uri.toString();
                                card.setImageUrl(url);
                                // The snapshot's key selects the same child the card was read
                                // from.
                                dbRef.child(dataSnapshot.getKey()).a(card);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                            }
                        });
                    }

                    loadedCards.add(card);
                }

                @Override
                public void b(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void c(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            // Once the data has arrived, show the loaded cards
            dbRef.a(valueListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // cards now refers to this view's list, so swipes and drags edit it directly.
                    cards = loadedCards;
                    // A new adapter is needed because the old one still holds the previous list.
                    adapter = new ProfileAdapter(cards);
                    recyclerView.setAdapter(null);
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        } else {

            adapter = new ProfileAdapter(cards);
            // Same list object as the new adapter holds, so clearing keeps the two in step while
            // dropping cards from an earlier view before the samples are added.
            cards.clear();

            populateCards();

            recyclerView.setAdapter(adapter);
        }

        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        // Any exception while wiring the FAB and scroll listener returns from onViewCreated and
        // skips the swipe and drag handling below; fab is used without a null test, so an activity
        // lacking this view throws here and takes that early return too.
        try {
            final FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        Snackbar.make(fab, "FAB Button pressed", Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            });

            final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            recyclerView.addOnScrollListener(new HideShowScrollListener() {

                @Override
                public void onHide() {
                    // Requires the FAB's parent to be a CoordinatorLayout; height 56 plus margin
                    // 16 gives translationY 72, just below its resting place.
                    int fab_bottomMargin = ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).bottomMargin;
                    fab.animate().translationY(fab.getHeight() + fab_bottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
                }

                @Override
                public void onShow() {
                    toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                    // Translation 0 puts the FAB back where layout placed it.
                    fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                }
            });
        } catch (Exception e) {
            return;
        }

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A swipe in either horizontal direction removes a card; vertical drags reorder.
                int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Swapping adjacent positions equals a one-step move, e.g. dragging row 2 onto row
                // 3 exchanges those two cards.
                Collections.swap(cards, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Removes from the list cards refers to now, which after onDataChange is that
                // view's loadedCards.
                cards.remove(viewHolder.getAdapterPosition());
                recyclerView.getAdapter().notifyItemRemoved(viewHolder.getAdapterPosition());
            }
        };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        // Only reached when the try block did not return.
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the database branch never ran, so removal is skipped.
        if (cardsRef != null) {
            cardsRef.removeEventListener(childListener);
            cardsRef.removeEventListener(valueListener);
        }
    }
}
