/*
 * Shows profile detail rows in a RecyclerView through a DetailAdapter. The rows come from the
 * Firebase database node "Lists/item_details" when the "firebase_enabled" preference is 1, and
 * from ten sample items otherwise. On the Firebase path the child listener keeps fetchedItems and
 * fetchedKeys in step by index. The value listener flattens those items into details, a string
 * table that taps read, and resolves missing image URLs through Firebase Storage. A tap downloads
 * the row's image on a background thread, runs the tap again on the main thread to save it as a
 * private PNG, then opens ListItemDetailsSingle with a shared-element transition. onDestroyView
 * removes the database listeners.
 */
package com.ixmera.android.uiapptemplate2.cards;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixmera.android.uiapptemplate2.ListItemDetailsSingle;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.RecyclerItemClickListener;
import com.ixmera.android.uiapptemplate2.adapter.DetailAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.DetailItem;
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

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DetailsFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * The list the current adapter wraps; on the Firebase path it becomes the fetchedItems object
     * itself.
     */
    private List<DetailItem> items = new ArrayList<>();
    private DetailAdapter adapter;
    private StorageReference storage;
    /**
     * One row per fetched item with nine columns: name, location, image URL (or image name while
     * unresolved), photo count and label, follower count and label, following count and label. It
     * stays null on the sample path, so taps there pass only the position.
     */
    private String details[][];
    /**
     * Filled by the child listener in the order children arrive; its indices line up with the rows
     * of details.
     */
    final ArrayList<DetailItem> fetchedItems = new ArrayList<>();
    /** The database key of each item in fetchedItems, at the same index. */
    final ArrayList<String> fetchedKeys = new ArrayList<>();
    /** The database reference and listeners of the current view, removed when the view is destroyed. */
    private DatabaseReference detailsRef;
    private ChildEventListener childListener;
    private ValueEventListener valueListener;
    /**
     * The application context, set in onViewCreated and used for the click listener.
     */
    private Context context;

    /**
     * Appends ten sample items without clearing first, so the caller clears items before calling
     * it.
     */
    private void loadItems() {

        // getting all the dummy data

         DetailItem object10 = new DetailItem("Grant Marshall", "Warsaw", R.drawable.ic_avatarcaptain, "7186", "Photos", "40", "Followers", "58", "Following");
        items.add(object10);

        DetailItem object20 = new DetailItem("Pena Valdez", "Dunnavant", R.drawable.ic_avatarshowman, "2281", "Photos", "58", "Followers", "16", "Following");
        items.add(object20);

        DetailItem object30 = new DetailItem("Jessica Miles", "Ryderwood", R.drawable.ic_avatardisc_jockey, "1748", "Photos", "55", "Followers", "92", "Following");
        items.add(object30);

        DetailItem object40 = new DetailItem("Kerri Barber", "Enlow", R.drawable.ic_avatarastronaut, "3450", "Photos", "41", "Followers", "93", "Following");
        items.add(object40);

        DetailItem object50 = new DetailItem("Natasha Gamble", "Ferney", R.drawable.ic_avatardetective, "7374", "Photos", "48", "Followers", "43", "Following");
        items.add(object50);

        DetailItem object60 = new DetailItem("White Castaneda", "Lithium", R.drawable.ic_avatardisc_jockey, "6070", "Photos", "70", "Followers", "62", "Following");
        items.add(object60);

        DetailItem object70 = new DetailItem("Vanessa Ryan", "Como", R.drawable.ic_avatardiver, "8158", "Photos", "6", "Followers", "81", "Following");
        items.add(object70);

        DetailItem object90 = new DetailItem("Meredith Hendricks", "Carrizo", R.drawable.ic_avatardetective, "292", "Photos", "85", "Followers", "2", "Following");
        items.add(object90);

        DetailItem object100 = new DetailItem("Carol Kelly", "Brewster", R.drawable.ic_avatardiver, "9231", "Photos", "59", "Followers", "4", "Following");
        items.add(object100);

        DetailItem object110 = new DetailItem("Barrera Ramsey", "Fowlerville", R.drawable.ic_avatarshowman, "9972", "Photos", "24", "Followers", "51", "Following");
        items.add(object110);


        adapter.notifyDataSetChanged();


    }

    /**
     * Returns null when the URL is malformed, the connection or read throws an IOException, or
     * BitmapFactory cannot decode the stream. The stream is closed by try-with-resources and the
     * connection is disconnected in finally on every path. The call blocks, so it is run on a
     * background thread.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e1) {
        }
        return bitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lists_item_details,
                container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();

        // the item click writes the downloaded image to a file on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        final SharedPreferences fire = getActivity().getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", 0);
        // A missing key reads as 0, so the sample branch is the default.
        final int firebase_enabled = fire.getInt("firebase_enabled", 0);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
            // The tapped row and its image, downloaded off the main thread for the tap's second run.
            private String[] downloadedRow;
            private Bitmap downloaded;

            // Runs twice per tap with Firebase data. The first call sees downloadedRow differing
            // from the row, starts the download and returns. The posted second call finds
            // downloadedRow equal to the row and goes on. The check compares array references, so
            // a details table rebuilt between the two calls starts another download.
            @Override public void onItemClick(final View view, final int position) {
                Intent intent = new Intent(getActivity(), ListItemDetailsSingle.class);
                if (details != null) {
                    final String[] valueArr = details[position];
                    // The download blocks, so it runs on a background thread; the tap is then
                    // handled again on the main thread with the downloaded image.
                    if (downloadedRow != valueArr) {
                        new Thread(new Runnable() {
                            @Override public void run() {
                                final Bitmap bitmap = downloadBitmap(valueArr[2]);
                                // Posting to the view brings the result back to the main thread,
                                // where the fields are read and the activity is started.
                                view.post(new Runnable() {
                                    @Override public void run() {
                                        downloadedRow = valueArr;
                                        downloaded = bitmap;
                                        onItemClick(view, position);
                                    }
                                });
                            }
                        }).start();
                        return;
                    }
                    // Cleared so the next tap on the same row downloads again instead of reusing
                    // an image that has been recycled.
                    downloadedRow = null;
                    Bitmap bm = downloaded;
                    try  {
                        try {
                            // Each tap overwrites the same private file "bitmap.png". If the
                            // download returned null, compress throws a NullPointerException, the
                            // outer catch takes it, and the intent gets no "image" extra.
                            FileOutputStream fout = getContext().openFileOutput("bitmap.png", Context.MODE_PRIVATE);
                            try {
                                bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
                            } finally {
                                fout.close();
                            }
                            // The bitmap is released once it is on disk; the next screen reads the
                            // file, not this object.
                            bm.recycle();


                            intent.putExtra("image", "bitmap.png");

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Passes the whole nine-column row for the tapped position.
                    intent.putExtra("data", valueArr);
                }
                // The position is always passed, including on the sample path where no "data" or
                // "image" extra is added.
                intent.putExtra("position", position);

                View viewtest = view.findViewById(R.id.year);

                ActivityOptions options = null;

                // The transition name is "shareView" plus the position, for example "shareView3"
                // for the fourth row; the opened activity has to use the same name for the shared
                // view to animate.
                options = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                        viewtest,
                        "shareView" + position);

                System.out.println("ola");
                System.out.println("shareView" + position);

                startActivity(intent, options.toBundle());
            }

            @Override public void onItemLongClick(View view, int position) { }
        }));

        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());




        if (firebase_enabled == 1) {

            // if app has firebase then get info from there

            storage = FirebaseStorage.getInstance().getReference();
            // Read from "Lists/item_details", while images are looked up under
            // "lists/item_details/" in storage.
            final DatabaseReference itemsRef = FirebaseDatabase.getInstance().getReference("Lists/item_details");
            detailsRef = itemsRef;
            // The lists outlive the view, and the listener below adds every child again.
            fetchedItems.clear();
            fetchedKeys.clear();

            // Stored in childListener in the same expression, so onDestroyView removes this exact
            // instance.
            itemsRef.addChildEventListener(childListener = new ChildEventListener() {
                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    // Removes the entry at the key's index from both lists, so items and keys stay
                    // aligned.
                    int index = fetchedKeys.indexOf(dataSnapshot.getKey());
                    fetchedKeys.remove(index);
                    fetchedItems.remove(index);
                }

                @Override
                public void a(DataSnapshot dataSnapshot, String s) {
                    // Appends the item and its key together, giving both the same index.
                    DetailItem newPost = dataSnapshot.getValue(DetailItem.class);
                    fetchedItems.add(newPost);
                    fetchedKeys.add(dataSnapshot.getKey());
                }

                @Override
                public void b(DataSnapshot dataSnapshot, String s) {
                    // Replaces the item in place at its key's index, so its row keeps its
                    // position.
                    fetchedItems.set(fetchedKeys.indexOf(dataSnapshot.getKey()), dataSnapshot.getValue(DetailItem.class));
                }

                @Override
                public void c(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }

            });
            itemsRef.a(valueListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The child count sets the number of table rows; the loop then reads
                    // fetchedItems by index, so it relies on the child listener having already
                    // added at least that many items.
                    long numOfItems = dataSnapshot.getChildrenCount();

                    // A fresh table is built on each call rather than the old one being updated.
                    details = new String[(int)numOfItems][9];


                    for (int i = 0; i < numOfItems; i++) {


                        details[i][0] = fetchedItems.get(i).getName();
                        details[i][1] = fetchedItems.get(i).getLocation();

                        // With no stored URL, column 2 first holds the image name. The storage
                        // lookup later replaces it with the download URL, or with null if the
                        // lookup fails.
                        if (fetchedItems.get(i).getImageUrl() == null || fetchedItems.get(i).getImageUrl().equals("")) {

                            details[i][2] = fetchedItems.get(i).getImageName();

                            storage = FirebaseStorage.getInstance().getReference();
                            // The index and the table are captured so the late callback writes to
                            // the row and array it was started for.
                            final int capturedIndex = i;
                            // A change on the server builds a new array, which starts its own lookups.
                            final String[][] capturedDetails = details;
                            StorageReference fileRef = storage.child("lists/item_details/" + fetchedItems.get(i).getImageName());


                            fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {


                                    capturedDetails[capturedIndex][2] = uri.toString();

                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    capturedDetails[capturedIndex][2] = null;
                                }
                            });


                        } else {
                            details[i][2] = fetchedItems.get(i).getImageUrl();
                        }
                        // Columns 3 to 8 are copied straight from the item's counts and labels.
                        details[i][3] = fetchedItems.get(i).getPhotoCount();
                        details[i][4] = fetchedItems.get(i).getPhotoLabel();
                        details[i][5] = fetchedItems.get(i).getFollowerCount();
                        details[i][6] = fetchedItems.get(i).getFollowerLabel();
                        details[i][7] = fetchedItems.get(i).getFollowingCount();
                        details[i][8] = fetchedItems.get(i).getFollowingLabel();
                    }



                    // items now points at fetchedItems, so the new adapter shows the fetched list
                    // and later child callbacks change that same list.
                    items = fetchedItems;
                    adapter = new DetailAdapter(items);
                    // The adapter is detached and then set again to the new one.
                    recyclerView.setAdapter(null);
                    recyclerView.setAdapter(adapter);
                }


                @Override
                public void onCancelled(DatabaseError databaseError) {
                }

            });

        } else {
            // Sample path: items is cleared because the field outlives the view; without the clear
            // a second view creation would show 20 rows.
            adapter = new DetailAdapter(items);
            items.clear();
            loadItems();
            recyclerView.setAdapter(adapter);
        }

        final FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);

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
                fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // detailsRef is set only on the Firebase path, so it stays null when the sample items are
        // shown.
        if (detailsRef != null) {
            detailsRef.removeEventListener(childListener);
            detailsRef.removeEventListener(valueListener);
        }
    }
}
