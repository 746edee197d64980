/*
 * Supplies the items of a draggable list from one of two sources, picked once in the constructor
 * by the int stored under "firebase_enabled". When that int is 1, records under the database path
 * "Lists/drag_drop" are appended to items as the childListener receives them, and valueListener
 * sets loadedState. With any other value, eleven fixed local items are added and loadedState stays
 * null. Callers poll getLoadedState, read items by position with getItem and reorder them with
 * moveItem. The owner detaches the listeners through removeListeners.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixmera.android.uiapptemplate2.R;

import java.util.LinkedList;
import java.util.List;

public class DragListProvider extends DraggableItemList {

    // ---------- Firebase data source ----------

    private volatile Integer loadedState;
    private com.google.firebase.storage.StorageReference storageRef;

    // The reference and its two listeners, kept so that removeListeners can take them off.
    private com.google.firebase.database.DatabaseReference ref;
    private com.google.firebase.database.a childListener;
    private com.google.firebase.database.n valueListener;

    /**
     * Receives one remote record. title, name and updatedName become the DragItem's title,
     * subtitle and detail.
     */
    public static final class RawDragItem {

        public String title;
        public String name;
        public String updatedName;

        RawDragItem() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        // The image name is the name, which the row takes as its image path.
        public String getImage() {
            return name;
        }

        /**
         * Writes the same field as setName, so the two setters overwrite each other.
         */
        public void setImage(String image) {
            name = image;
        }

    }

    /**
     * Row model handed to the list. The constructor with an icon leaves subtitle and detail null.
     * The constructor with extra text leaves icon null.
     */
    public static final class DragItem extends DraggableItemList.DraggableItem {

        private int order = 0;
        private final long id;
        private final String title;
        private final int groupId;
        private Integer icon;
        private String subtitle;
        private String detail;

        //Simple
        DragItem(long id, int groupId, String title, Integer icon, int swipeReaction) {
            // Items built here return null from getSubtitle and getDetail.
            this.id = id;
            this.groupId = groupId;
            this.icon = icon;
            this.title = buildTitle(id, title, swipeReaction);
        }

        // Extra text items
        DragItem(long id, int groupId, String title, String subtitle, String detail, int swipeReaction) {
            // Items built here return null from getIcon; the remote path uses this form.
            this.id = id;
            this.groupId = groupId;
            this.subtitle = subtitle;
            this.detail = detail;
            this.title = buildTitle(id, title, swipeReaction);
        }

        /**
         * Ignores id and swipeReaction. Concatenating with "" turns a null title into the
         * four-character text "null", so a record without a title shows that word; "Kai" stays
         * "Kai".
         */
        private static String buildTitle(long id, String title, int swipeReaction) {
            String label = "" + title;

            return label;

        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public int getGroupId() {
            return groupId;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public String getDetail() {
            return detail;
        }

        @Override
        public Integer getIcon() {
            return icon;
        }

        @Override
        public String toString() {
            // The title doubles as the string form.
            return title;
        }
    }

    private Context context;
    private List<DragItem> items;
    /**
     * 1 selects the remote source. Any other value, including the default 0 used when the key is
     * missing, selects the local items.
     */
    private Integer firebaseEnabled = 0;

    private int lastMoved = -1;

    public DragListProvider(Context context) {
        this.context = context;
        // Reads a private preferences file; only the int under "firebase_enabled" is used.
        SharedPreferences prefs = context.getSharedPreferences("FIREBASE_ACTIVE", context.MODE_PRIVATE);
        firebaseEnabled = prefs.getInt("firebase_enabled", 0);

        // A LinkedList, so moveItem's remove and insert are cheap but getItem walks the list.
        items = new LinkedList<>();

        if (firebaseEnabled == 1) {
            // 0 means still loading until a valueListener callback sets it to 1 or -1.
            loadedState = 0;

            storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();

            final com.google.firebase.database.DatabaseReference dbRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("Lists/drag_drop");
            ref = dbRef;

            dbRef.a(childListener = new com.google.firebase.database.a() {
                // Ids follow arrival order from 0: the third record received gets id 2. Ids stay
                // with their item when it is moved, so after a move ids no longer match positions.
                int index = 0;

                @Override
                public void a(com.google.firebase.database.b snapshot) {
                }

                @Override
                public void a(com.google.firebase.database.b snapshot, String arg1) {
                    RawDragItem item = snapshot.a(RawDragItem.class);
                    // The swipe value is passed in, but buildTitle does not use it. The icon is
                    // null for remote items.
                    items.add(new DragItem(index, 0, item.title, item.name, item.updatedName, 524416));
                    index++;
                }

                @Override
                public void a(com.google.firebase.database.c error) {
                }

                @Override
                public void b(com.google.firebase.database.b snapshot, String previousChildName) {
                }

                @Override
                public void c(com.google.firebase.database.b snapshot, String previousChildName) {
                }
            });

            // Listener will initialize state after data is fully loaded.
            dbRef.a(valueListener = new com.google.firebase.database.n() {

                @Override
                public void a(com.google.firebase.database.b snapshot) {
                    // The field is volatile, so a thread polling getLoadedState sees this write.
                    loadedState = 1;
                }

                @Override
                public void a(com.google.firebase.database.c error) {
                    loadedState = -1;
                }

            });

        } else {

            // Local mode: ids 0 to 10 in list order, group 0 for all, and loadedState left null.
            items.add(new DragItem(0, 0, "Alex Example", R.drawable.ic_avatarcaptain, 524416));
            items.add(new DragItem(1, 0, "Blair Example", R.drawable.ic_avatardiver, 524416));
            items.add(new DragItem(2, 0, "Casey Example", R.drawable.ic_avatarastronaut, 524416));
            items.add(new DragItem(3, 0, "Dana Example", R.drawable.ic_avatardetective, 524416));
            items.add(new DragItem(4, 0, "Emery Example", R.drawable.ic_avatardisc_jockey, 524416));
            items.add(new DragItem(5, 0, "Finley Example", R.drawable.ic_avatarshowman, 524416));
            items.add(new DragItem(6, 0, "Gray Example", R.drawable.ic_avatarcaptain, 524416));
            items.add(new DragItem(7, 0, "Harper Example", R.drawable.ic_avatardiver, 524416));
            items.add(new DragItem(8, 0, "Indy Example", R.drawable.ic_avatarastronaut, 524416));
            items.add(new DragItem(9, 0, "Jordan Example", R.drawable.ic_avatardetective, 524416));
            items.add(new DragItem(10, 0, "Kai Example", R.drawable.ic_avatardisc_jockey, 524416));

        }
    }

    /**
     * Returns null when the remote source is off, 0 while records are still loading, and 1 once
     * the single-value listener has fired; -1 when the read was cancelled or denied.
     */
    @Override
    public Integer getLoadedState() {
        return loadedState;
    }

    /**
     * Takes the remote listeners off the reference; the owner calls this when it is destroyed.
     */
    public void removeListeners() {
        // ref is set only in remote mode, so in local mode this does nothing.
        if (ref != null) {
            ref.removeEventListener(childListener);
            ref.removeEventListener(valueListener);
        }
    }

    @Override
    public DraggableItem getItem(int index) {
        // A range check here makes the exception message name the bad index, rather than relying
        // on the list's own error.
        if (index < 0 || index >= getItemCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }

        return items.get(index);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Moving an item onto its own position leaves the list unchanged.
        if (fromPosition == toPosition) {
            return;
        }

        // toPosition is an index into the list after the removal. For example, [A,B,C,D] with from
        // 0 and to 2 becomes [B,C,D] and then [B,C,A,D]. Both positions must be valid for the list
        // as it stands.
        final DragItem item = items.remove(fromPosition);

        items.add(toPosition, item);
        lastMoved = -1;
    }

    @Override
    public int getItemCount() {
        // In remote mode this grows as records arrive, so it can change between calls.
        return items.size();
    }

}
