/*
 * Shows a vertical list of four-avatar cards in a RecyclerView, filled either from the Firebase
 * Realtime Database at "cards/follow" or from ten built-in sample cards, chosen by an int flag in
 * the "FIREBASE_ACTIVE" shared preferences. In the database branch, the child listener body turns
 * each snapshot into a ListItem, asks Firebase Storage for download URLs of any empty image
 * fields, and collects items into loadedCards. The value listener body then makes loadedCards the
 * displayed list under a fresh adapter. The same setup wires the activity's floating action
 * button, slides it off and back on scroll, and lets cards be dragged vertically to reorder or
 * swiped sideways to remove, both editing cards in place. The listeners kept in fields are removed
 * in onDestroyView.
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
import com.ixmera.android.uiapptemplate2.adapter.FollowAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.ListItem;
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

public class FollowCardsFragment extends Fragment {

    /**
     * Replaced in onDataChange and in the sample branch; the drag callback reads this field when
     * it fires, so it notifies whichever adapter is current.
     */
    private FollowAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Reassigned before each storage lookup; every assignment takes the same root reference, and
     * paths are built from it with child.
     */
    private StorageReference storage;
    /** The database reference and listeners of the current view, removed when the view is destroyed. */
    private DatabaseReference cardsRef;
    private ChildEventListener childListener;
    private ValueEventListener valueListener;

    /**
     * The list the adapter shows and the touch callbacks edit in place. It outlives the view, and
     * after onDataChange it refers to loadedCards itself, not a copy, so swipes and drags change
     * that list too.
     */
    private List<ListItem> cards = new ArrayList<>();
    /**
     * Lives as long as the fragment instance, not its view, so items collected here survive a
     * recreated view until it clears them.
     */
    final ArrayList<ListItem> loadedCards = new ArrayList<>();

    /**
     * Appends ten fixed cards, each a label, a detail line and four avatar drawables, then tells
     * the adapter to redraw. It only appends, so callers clear cards first; without that, a
     * recreated view would show 20 cards. adapter must be set before the call, since it is
     * dereferenced at the end.
     */
    private void populateCards() {
        ListItem card = new ListItem("Chad",
                "Alden Fairweather from Brogan",
                R.drawable.ic_avatarastronaut,
                R.drawable.ic_avatarcaptain,
                R.drawable.ic_avatardetective,
                R.drawable.ic_avatardisc_jockey);
        cards.add(card);
        card = new ListItem("Romania",
                "Brisa Montoro from Rehrersburg",
                R.drawable.ic_avatardiver,
                R.drawable.ic_avatarshowman,
                R.drawable.ic_avatarastronaut,
                R.drawable.ic_avatardetective);
        cards.add(card);
        card = new ListItem("Mauritania",
                "Celia Thornbury from Durham",
                R.drawable.ic_avatardisc_jockey,
                R.drawable.ic_avatarastronaut,
                R.drawable.ic_avatardiver,
                R.drawable.ic_avatardetective);
        cards.add(card);
        card = new ListItem("Tonga",
                "Dana Whitlock from Callaghan",
                R.drawable.ic_avatarcaptain,
                R.drawable.ic_avatarastronaut,
                R.drawable.ic_avatardiver,
                R.drawable.ic_avatarshowman);
        cards.add(card);
        card = new ListItem("Norway",
                "Elena Brightwater from Manitou",
                R.drawable.ic_avatardiver,
                R.drawable.ic_avatardetective,
                R.drawable.ic_avatardisc_jockey,
                R.drawable.ic_avatarastronaut);
        cards.add(card);
        card = new ListItem("Mariana Islands",
                "Felix Amberly from Weedville",
                R.drawable.ic_avatardetective,
                R.drawable.ic_avatardisc_jockey,
                R.drawable.ic_avatarastronaut,
                R.drawable.ic_avatardiver);
        cards.add(card);
        card = new ListItem("Nauru",
                "Greta Lindqvist from Curtice",
                R.drawable.ic_avatarastronaut,
                R.drawable.ic_avatardiver,
                R.drawable.ic_avatarshowman,
                R.drawable.ic_avatardetective);
        cards.add(card);
        card = new ListItem("Iran",
                "Hazel Quarrington from Barronett",
                R.drawable.ic_avatarcaptain,
                R.drawable.ic_avatardetective,
                R.drawable.ic_avatardiver,
                R.drawable.ic_avatarastronaut);
        cards.add(card);
        card = new ListItem("Swaziland",
                "Ivy Dunmore from Urie",
                R.drawable.ic_avatarastronaut,
                R.drawable.ic_avatardiver,
                R.drawable.ic_avatardisc_jockey,
                R.drawable.ic_avatarshowman);
        cards.add(card);
        card = new ListItem("Uruguay",
                "Jonah Westerly from Blackgum",
                R.drawable.ic_avatardiver,
                R.drawable.ic_avatarshowman,
                R.drawable.ic_avatarastronaut,
                R.drawable.ic_avatardisc_jockey);
        cards.add(card);
        adapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.recyclerview_cards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Defaults to 0 when the preference is absent, so the database branch runs only when the
        // stored value is exactly 1; any other value shows the sample cards.
        int isFirebaseActive = getActivity().getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", Context.MODE_PRIVATE).getInt("firebase_enabled", 0);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_cards);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Declares that item changes do not alter the RecyclerView's own size, so it can skip a
        // full layout pass on each change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);

        // Set before the branch so the list has an adapter in both cases; in the database branch
        // it shows whatever cards holds until onDataChange installs a new adapter.
        adapter = new FollowAdapter(cards);
        recyclerView.setAdapter(adapter);

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclerView.setNestedScrollingEnabled(false);

        if (isFirebaseActive == 1) {

            storage = FirebaseStorage.getInstance().getReference();
            final DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference("cards/follow");
            // Kept in a field so onDestroyView removes the listeners from this same reference.
            cardsRef = dbRef;
            // Needed because loadedCards outlives the view: the callback below appends each child
            // it handles, so without clearing, a recreated view over 3 children would collect 6.
            // If cards already aliases this list from an earlier load, this also empties the list
            // the current adapter shows.
            loadedCards.clear();
            // The listener is stored in childListener as it is passed, so onDestroyView later
            // removes the very same instance.
            dbRef.a(childListener = new ChildEventListener() {
                @Override
                public void a(DataSnapshot dataSnapshot, String previousChildName) {
                    // item is final so the storage callbacks below, which complete later, can
                    // capture it and set its URL fields.
                    final ListItem item = dataSnapshot.getValue(ListItem.class);

                    // Missing image URLs are resolved from storage and written back to the database
                    if (item.getExtraOneValue() == null || item.getExtraOneValue().equals("")) {
                        storage = FirebaseStorage.getInstance().getReference();
                        // getDownloadUrl is asynchronous, so loadedCards.add at the end of this
                        // method runs before any URL arrives; because the listed item is this same
                        // object, setExtraOne later updates the card in the list as well.
                        storage.child("cards/follow/" + item.getLabel()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                String url = uri.toString();
                                item.setExtraOne(url);
                                // Uses the snapshot's key, so the target is the same child the
                                // item was read from.
                                dbRef.child(dataSnapshot.getKey()).a(item);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                            }
                        });
                    }

                    // Same lookup for the second image field, with the object name taken from the
                    // detail text.
                    if (item.getExtraTwoValue() == null || item.getExtraTwoValue().equals("")) {
                        storage = FirebaseStorage.getInstance().getReference();
                        storage.child("cards/follow/" + item.getDetail()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                String url = uri.toString();
                                item.setExtraTwo(url);
                                dbRef.child(dataSnapshot.getKey()).a(item);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                            }
                        });
                    }

                    // Third image field, named by the summary text.
                    if (item.getExtraThreeValue() == null || item.getExtraThreeValue().equals("")) {
                        storage = FirebaseStorage.getInstance().getReference();
                        storage.child("cards/follow/" + item.getSummary()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                String url = uri.toString();
                                item.setExtraThree(url);
                                dbRef.child(dataSnapshot.getKey()).a(item);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                            }
                        });
                    }

                    // Fourth image field, named by the footer text.
                    if (item.getExtraFourValue() == null || item.getExtraFourValue().equals("")) {
                        storage = FirebaseStorage.getInstance().getReference();
                        storage.child("cards/follow/" + item.getFooter()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                String url = uri.toString();
                                item.setExtraFour(url);
                                dbRef.child(dataSnapshot.getKey()).a(item);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                            }
                        });
                    }

                    // Added right away, with any empty URL fields still empty until their lookups
                    // complete.
                    loadedCards.add(item);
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
                    // Aliases instead of copying: from here cards and loadedCards are one list, so
                    // the touch callbacks edit loadedCards, and the clear at the start of the
                    // database branch on a later view also empties it.
                    cards = loadedCards;
                    // A new adapter is built because the earlier one still holds the list that
                    // cards referred to before this assignment.
                    adapter = new FollowAdapter(cards);
                    recyclerView.setAdapter(null);
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        } else {

            adapter = new FollowAdapter(cards);
            // The new adapter holds this same list object, so clearing it keeps adapter and cards
            // in step while dropping cards kept from an earlier view before the samples are
            // appended.
            cards.clear();

            // Requires adapter to be non-null, which the assignment above guarantees.
            populateCards();

            recyclerView.setAdapter(adapter);
        }

        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        // Any exception while wiring the FAB and scroll listener returns from onViewCreated, which
        // also skips attaching the swipe and drag handling below.
        try {
            final FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
            // The activity may have no view with this id; then no click handler is set and both
            // scroll callbacks leave the FAB alone.
            if (fab != null ) {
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
            }

            final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            recyclerView.addOnScrollListener(new HideShowScrollListener() {

                @Override
                public void onHide() {
                    if (fab == null) {
                        return;
                    }
                    // The cast requires the FAB's parent to be a CoordinatorLayout. Moving it down
                    // by its height plus bottom margin takes it just out of its resting place,
                    // e.g. height 56 and margin 16 give translationY 72.
                    int fab_bottomMargin = ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).bottomMargin;
                    fab.animate().translationY(fab.getHeight() + fab_bottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
                }

                @Override
                public void onShow() {
                    toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                    if (fab == null) {
                        return;
                    }
                    // Translation 0 returns the FAB to its laid-out position.
                    fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                }
            });
        } catch (Exception e) {
            return;
        }

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // START and END let a swipe in either horizontal direction remove a card; UP and
                // DOWN let a card be dragged to reorder.
                int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Swapping the dragged and target positions equals a one-step move when they are
                // adjacent, e.g. dragging row 2 onto row 3 exchanges those two cards.
                Collections.swap(cards, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Returning true tells ItemTouchHelper the move was applied.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Removes from whatever list cards refers to now, which after onDataChange is
                // loadedCards.
                cards.remove(viewHolder.getAdapterPosition());
                recyclerView.getAdapter().notifyItemRemoved(viewHolder.getAdapterPosition());
            }
        };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        // Reached only when the try block above did not return.
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cardsRef stays null when the database branch never ran, so nothing is removed then.
        if (cardsRef != null) {
            cardsRef.removeEventListener(childListener);
            cardsRef.removeEventListener(valueListener);
        }
    }
}
