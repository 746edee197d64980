/*
 * Supplies a list of contact rows that can be swiped away, taken either from ten built-in entries
 * or from entries delivered to remote database callbacks. The constructor reads a saved preference
 * to pick the source. Only the value 1 selects remote loading, which registers two listeners on
 * one database reference and marks the load as pending. The first listener's two-argument callback
 * appends one ContactItem per ContactRecord, numbered from 0 in arrival order, and the second
 * listener sets loadedState. Callers read rows through getCount and getItem, remove them with
 * removeItem, and call removeListeners when done with a remote-backed adapter.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

import android.content.Context;

import com.ixmera.android.uiapptemplate2.R;
import com.google.firebase.database.n;

import java.util.LinkedList;
import java.util.List;

public class ContactListAdapter extends SwipeableItemList {
    /**
     * The remote callback appends here after construction, so getCount can grow while the adapter
     * is in use.
     */
    private List<ContactItem> items;
    /**
     * removeItem sets this and removedPosition to the last removed row and its former index; -1
     * means nothing has been removed yet.
     */
    private ContactItem removedItem;
    private int removedPosition = -1;
    /**
     * Null when remote loading is off, 0 while waiting, and 1 once the second listener's
     * single-argument callback runs; -1 if the read is cancelled or denied.
     */
    private volatile Integer loadedState;
    /**
     * The saved preference defaults to 0 when the key is missing, and any value other than 1 keeps
     * the built-in list.
     */
    private Integer firebaseEnabled = 0;

    private com.google.firebase.storage.StorageReference storageRef;

    // The reference and its two listeners, kept so that removeListeners can take them off.
    private com.google.firebase.database.DatabaseReference ref;
    private com.google.firebase.database.a childListener;
    private com.google.firebase.database.n valueListener;

    private Context context;

    public ContactListAdapter(Context context) {
        this.context = context;

        firebaseEnabled = context.getSharedPreferences("FIREBASE_ACTIVE", Context.MODE_PRIVATE).getInt("firebase_enabled", 0);

        items = new LinkedList<>();

        // loadedState is never assigned in the other branch, so it stays null there; that is how
        // callers can tell local mode from remote mode.
        if(firebaseEnabled==1)
        {
            loadedState = 0;

            storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();

            com.google.firebase.database.DatabaseReference myRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("Lists/swipe_to_dismiss");
            ref = myRef;

            myRef.a(childListener = new com.google.firebase.database.a() {
                // Counter for the next row id. It only increases, so ids follow arrival order and
                // are not reused after removeItem.
                int i = 0;
                @Override
                public void a(com.google.firebase.database.b dataSnapshot) {

                }

                // Each call appends one row at the end. The record's year, phone, name and email
                // go to the matching fields, its note becomes the label, and no avatar is set. For
                // example, the third call creates an item with id 2.
                @Override
                public void a(com.google.firebase.database.b dataSnapshot, String s) {

                    ContactRecord record = dataSnapshot.a(ContactRecord.class);

                    items.add(new ContactItem(i, 0, record.year, record.phone, record.name, record.email, record.note, 524416));

                    i++;
                }

                @Override
                public void a(com.google.firebase.database.c error) {

                }

                @Override
                public void b(com.google.firebase.database.b dataSnapshot, String s) {

                }

                @Override
                public void c(com.google.firebase.database.b dataSnapshot, String s) {

                }
            });

            myRef.a(valueListener = new n() {

                @Override
                public void a(com.google.firebase.database.b dataSnapshot) {
                    loadedState = 1;
                }

                @Override
                public void a(com.google.firebase.database.c databaseError) {
                    loadedState = -1;
                }
            });
        }
        else {

            // Built-in rows use the other constructor. The year text, such as "(1999)", becomes
            // the label, the avatar is a drawable, and the year and phone fields stay null. Ids 0
            // to 9 equal list positions until a row is removed.
            items.add(new ContactItem(0, 0, "Grant Marshall", "(1999)", "marshall@mail.example", R.drawable.ic_avatarcaptain, 524416));
            items.add(new ContactItem(1, 0, "Pena Valdez", "(1980)", "valdez@mail.example", R.drawable.ic_avatarshowman, 524416));
            items.add(new ContactItem(2, 0, "Jessica Miles", "(1975)", "miles@mail.example", R.drawable.ic_avatardisc_jockey, 524416));
            items.add(new ContactItem(3, 0, "Kerri Barber", "(1985)", "barber@mail.example", R.drawable.ic_avatarastronaut, 524416));
            items.add(new ContactItem(4, 0, "Natasha Gamble", "(1995)", "gamble@mail.example", R.drawable.ic_avatardetective, 524416));
            items.add(new ContactItem(5, 0, "White Castaneda", "(1984)", "castaneda@mail.example", R.drawable.ic_avatardisc_jockey, 524416));
            items.add(new ContactItem(6, 0, "Vanessa Ryan", "(1960)", "ryan@mail.example", R.drawable.ic_avatardiver, 524416));
            items.add(new ContactItem(7, 0, "Meredith Hendricks", "(1977)", "hendricks@mail.example", R.drawable.ic_avatardetective, 524416));
            items.add(new ContactItem(8, 0, "Carol Kelly", "(1988)", "kelly@mail.example", R.drawable.ic_avatardiver, 524416));
            items.add(new ContactItem(9, 0, "Barrera Ramsey", "(1985)", "ramsey@mail.example", R.drawable.ic_avatarshowman, 524416));
        }
    }

    /**
     * Negative indexes and the index equal to getCount return null. Only an index greater than
     * getCount reaches the throw, because the inner check repeats the outer negative test. With 10
     * rows, index 10 gives null and index 11 throws.
     */
    @Override
    public SwipeableItem getItem(int index) {
        if (index < 0 || index == getCount()) {
            return null;
        } else {
            if (index < 0 || index >= getCount()) {
                throw new IndexOutOfBoundsException("index = " + index);
            }

            return items.get(index);
        }
    }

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
    public int getCount() {
        return items.size();
    }

    @Override
    public void removeItem(int position) {
        // LinkedList.remove(int) shifts later rows down by one. For a bad position it throws
        // IndexOutOfBoundsException before the saved fields are touched.
        removedItem = items.remove(position);
        removedPosition = position;
    }

    public static final class ContactItem extends SwipeableItem {
        private final long id;
        private final int viewType;
        private Integer avatarRes;
        private String label;
        private String name;
        private String email;
        private String year;
        private String phone;

        private boolean checked;

        ContactItem(long id, int viewType, String name, String year, String email, Integer avatarRes, int swipeReaction) {
            this.id = id;
            this.viewType = viewType;
            this.avatarRes = avatarRes;
            this.label = buildLabel(id, year, swipeReaction);
            this.name = name;
            this.email = email;
        }

        ContactItem(long id, int viewType, String year, String phone, String name, String email, String label, int swipeReaction) {
            this.id = id;
            this.viewType = viewType;
            this.year = year;
            this.phone = phone;
            this.label = buildLabel(id, label, swipeReaction);
            this.name = name;
            this.email = email;
        }

        /**
         * Ignores id and swipeReaction and returns the text as a new string. Because of string
         * concatenation, a null argument gives the text "null", so a remote record with no note
         * gets that label.
         */
        private static String buildLabel(long id, String year, int swipeReaction) {
            final String msg = "";

            return msg + year;
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public void setChecked(boolean isChecked){
            this.checked = isChecked;
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public String getYear() {
            return year;
        }

        @Override
        public String getPhone() {
            return phone;
        }

        @Override
        public Integer getAvatarRes() {
            return avatarRes;
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Holds one remote entry with public fields and a no-argument constructor; the remote callback
     * reads the fields directly.
     */
    public static final class ContactRecord {

        public String year;
        public String phone;
        public String name;
        public String email;
        public String note;

        ContactRecord() {

        }

        public String getYear() {
            return year;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        // The image name is the note, which the row takes as its label and storage name.
        public String getImage() {
            return note;
        }

        public void setImage(String image) {
            note = image;
        }

    }
}
