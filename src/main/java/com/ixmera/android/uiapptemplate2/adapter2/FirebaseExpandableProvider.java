/*
 * Implements ExpandableSource with groups of exactly two children each, held as pairs in groups.
 * The int under "firebase_enabled" picks the source once, in the constructor. When it is 1, each
 * record under "Lists/expandable" that the childListener receives is read as a RawGroup. That
 * record becomes one contact-style ExpandableGroupItem plus two ExpandableChildItems, appended in
 * arrival order, while valueListener sets loadedState. Otherwise nine fixed sample groups with
 * drawable images are built and loadedState stays null. Reads go by group position, then child
 * position, and the owner detaches the listeners with removeListeners.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixmera.android.uiapptemplate2.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FirebaseExpandableProvider extends ExpandableSource {

    private int lastGroupIndex = -1;
    private long lastId = -1;

    private int lastChildIndex = -1;

    // ---------- Firebase data source ----------

    private volatile Integer loadedState;
    private com.google.firebase.storage.StorageReference storageRef;

    // The reference and its two listeners, kept so that removeListeners can take them off.
    private com.google.firebase.database.DatabaseReference ref;
    private com.google.firebase.database.a childListener;
    private com.google.firebase.database.n valueListener;

    /**
     * Receives one remote record. Its description, title, subtitle, phone and email fill the
     * group. The first and second child fields fill the group's two children.
     */
    public static final class RawGroup {

        public String phone;
        public String email;
        public String title;
        public String description;
        public String subtitle;
        public String firstChildTitle;
        public String secondChildTitle;
        public String firstChildName;
        public String secondChildName;

        RawGroup() {
        }

        public String getName() {
            return phone;
        }

        public void setName(String name) {
            email = name;
        }

        // The image name is the phone, which the group takes as its storage name.
        public String getImage() {
            return phone;
        }

        /**
         * Writes phone, so it also changes what getName and getImage return.
         */
        public void setImage(String image) {
            phone = image;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Group model with two forms. One form has a drawable and empty phone and email. The other has
     * phone and email and a null imageRes. A null getImageRes therefore marks a group built from a
     * remote record.
     */
    public static final class ExpandableGroupItem extends GroupItem {

        private final long id;
        private final String title;
        private final String description;
        private final String subtitle;
        private final String phone;
        private final String email;
        private final Integer imageRes;

        // Case 1: With image resource
        ExpandableGroupItem(long id, String description, String title, String subtitle, int imageRes) {
            // Phone and email are set to empty strings rather than null, so callers can read them
            // without a null check.
            this.id = id;
            this.title = title;
            this.description = description;
            this.subtitle = subtitle;
            this.imageRes = imageRes;
            this.childCounter = 0;
            this.email = "";
            this.phone = "";
        }

        // Case 2: With phone and email
        ExpandableGroupItem(long id, String description, String title, String subtitle, String phone, String email) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.subtitle = subtitle;

            // A null image marks this contact-style form.
            this.imageRes = null;
            this.phone = phone;
            this.email = email;
            this.childCounter = 0;
        }

        /**
         * Each group owns its counter from 0, so child ids are unique only within one group. Every
         * group's two children get ids 0 and 1.
         */
        private long childCounter;
        /**
         * Private and never assigned in this class, so isSelected always returns false for these
         * groups.
         */
        private boolean selected;

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public Integer getImageRes() {
            return imageRes;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public String getPhone() {
            return phone;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public long getId() {
            return id;
        }

        /**
         * Post-increment returns the current value and then advances it: the first call gives 0,
         * the second gives 1.
         */
        public long nextChildId() {
            return childCounter++;
        }
    }

    /**
     * Child model with only id, title and name. The other ItemBase getters return null, and
     * isSelected stays false because selected is never assigned.
     */
    public static final class ExpandableChildItem extends ChildItem {

        private long id;
        private final String title;
        private final String name;
        private boolean selected;

        ExpandableChildItem(long id, String title, String name) {
            this.id = id;
            this.title = title;
            this.name = name;
            System.out.println("text");
            System.out.println(title);
            System.out.println(name);
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getSubtitle() {
            return null;
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public Integer getImageRes() {
            return null;
        }

        @Override
        public String getEmail() {
            return null;
        }

        @Override
        public String getPhone() {
            return null;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private Context context;
    /**
     * Each entry keeps a group together with its own children list; the accessors below read the
     * group from first and the children from second. Positions in this list are the group positions.
     */
    private List<android.support.v4.util.Pair<GroupItem, List<ChildItem>>> groups;
    /**
     * 1 selects the remote source. Any other value, including the default 0 for a missing key,
     * selects the local groups.
     */
    private Integer firebaseEnabled = 0;

    public FirebaseExpandableProvider(Context context) {

        this.context = context;
        // Reads a private preferences file; only the int under "firebase_enabled" is used.
        SharedPreferences prefs = context.getSharedPreferences("FIREBASE_ACTIVE", context.MODE_PRIVATE);
        firebaseEnabled = prefs.getInt("firebase_enabled", 0);

        // LinkedList, so every lookup by position walks the list from one end.
        groups = new LinkedList<>();

        if (firebaseEnabled == 1) {
            // 0 means still loading until a valueListener callback sets it to 1 or -1.
            loadedState = 0;

            storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();

            final com.google.firebase.database.DatabaseReference dbRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("Lists/expandable");
            ref = dbRef;

            dbRef.a(childListener = new com.google.firebase.database.a() {

                // Gives groups ids in arrival order from 0, so as long as records are only
                // appended, a group's id equals its position.
                int index = 0;

                @Override
                public void a(com.google.firebase.database.b snapshot) {
                }

                @Override
                public void a(com.google.firebase.database.b snapshot, String arg1) {
                    // Every field of the group and its children below comes from this one object.
                    RawGroup group = snapshot.a(RawGroup.class);
                    System.out.println("prvi");
                    System.out.println(group.title);

                    // Arguments follow the constructor's order: id, description, title, subtitle,
                    // phone, email.
                    ExpandableGroupItem groupBeta = new ExpandableGroupItem(index, group.description, group.title, group.subtitle, group.phone, group.email);

                    List<ChildItem> children = new ArrayList<>();
                    // Child ids come from the group's own counter, giving 0 and then 1.
                    long id = groupBeta.nextChildId();
                    children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, group.firstChildName, group.firstChildTitle));
                    id = groupBeta.nextChildId();
                    System.out.println("zar");
                    System.out.println(group.getTitle());
                    System.out.println(group.firstChildTitle);
                    System.out.println(group.secondChildTitle);
                    children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, group.secondChildName, group.secondChildTitle));

                    // The group and its children are stored together, so getGroup and getChild at
                    // the same position read the same record.
                    groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));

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
            // Local mode: nine groups with ids 0 to 8 that match their positions. Arguments map to
            // description, title, subtitle and image, so the mail-style text lands in subtitle
            // while getEmail returns the empty string. For each child, the first text is the title
            // and the second is the name.
            ExpandableGroupItem groupBeta = new ExpandableGroupItem(0, "(1927)", "Lee Sample", "lee@mail.example", R.drawable.ic_avatarcaptain);
            List<ChildItem> children = new ArrayList<>();

            long id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Rowan Demo", "+1 (555) 010-0001"));
            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Skyler Demo", "+1 (555) 010-0002"));

            groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));

            // The counter belongs to the new group, so its children again get ids 0 and 1.
            groupBeta = new ExpandableGroupItem(1, "(1983)", "Morgan Sample", "morgan@mail.example", R.drawable.ic_avatarshowman);
            children = new ArrayList<>();

            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Tatum Demo", "+1 (555) 010-0003"));
            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Val Demo", "+1 (555) 010-0004"));

            groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));

            groupBeta = new ExpandableGroupItem(2, "(1980)", "Noel Sample", "noel@mail.example", R.drawable.ic_avatardisc_jockey);
            children = new ArrayList<>();

            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Wren Demo", "+1 (555) 010-0003"));
            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Xen Demo", "+1 (555) 010-0005"));

            groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));

            groupBeta = new ExpandableGroupItem(3, "(1975)", "Oakley Sample", "oakley@mail.example", R.drawable.ic_avatarastronaut);
            children = new ArrayList<>();

            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Yael Demo", "+1 (555) 010-0006"));
            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Zion Demo", "+1 (555) 010-0007"));

            groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));

            groupBeta = new ExpandableGroupItem(4, "(1985)", "Parker Sample", "parker@mail.example", R.drawable.ic_avatardetective);
            children = new ArrayList<>();

            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Arden Demo", "+1 (555) 010-0008"));
            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Bellamy Demo", "+1 (555) 010-0009"));

            groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));

            groupBeta = new ExpandableGroupItem(5, "(1995)", "Quinn Sample", "quinn@mail.example", R.drawable.ic_avatardisc_jockey);
            children = new ArrayList<>();

            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Cameron Demo", "+1 (555) 010-0010"));
            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Devon Demo", "+1 (555) 010-0011"));

            groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));

            groupBeta = new ExpandableGroupItem(6, "(1984)", "Reese Sample", "reese@mail.example", R.drawable.ic_avatardiver);
            children = new ArrayList<>();

            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Eden Demo", "+1 (555) 010-0012"));
            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Frankie Demo", "+1 (555) 010-0013"));

            groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));

            groupBeta = new ExpandableGroupItem(7, "(1960)", "Sage Sample", "sage@mail.example", R.drawable.ic_avatardetective);
            children = new ArrayList<>();

            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Gale Demo", "+1 (555) 010-0014"));
            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Hollis Demo", "+1 (555) 010-0015"));

            groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));

            groupBeta = new ExpandableGroupItem(8, "(1977)", "Taylor Sample", "taylor@mail.example", R.drawable.ic_avatardiver);
            children = new ArrayList<>();

            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Ira Demo", "+1 (555) 010-0016"));
            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Jules Demo", "+1 (555) 010-0017"));

            groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));

            groupBeta = new ExpandableGroupItem(9, "(1988)", "Rowan Demo", "rowan@mail.example", R.drawable.ic_avatarshowman);
            children = new ArrayList<>();

            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Kendall Demo", "+1 (555) 010-0002"));
            id = groupBeta.nextChildId();
            children.add(new FirebaseExpandableProvider.ExpandableChildItem(id, "Linden Demo", "+1 (555) 010-0018"));

            // The last local group, at position 8; no further groups are added in this mode.
            groups.add(new android.support.v4.util.Pair<GroupItem, List<ChildItem>>(groupBeta, children));
        }
    }

    @Override
    public int getGroupCount() {
        // In remote mode this grows as records arrive, so it can change between calls.
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getChild, there is no range check here, so a bad position gets the list's own
        // IndexOutOfBoundsException. Both sources give every group two children.
        return groups.get(groupPosition).second.size();
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        // Groups are checked before children, so the exception message names whichever position is
        // out of range.
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        final List<ChildItem> children = groups.get(groupPosition).second;
        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        // first holds the group and second holds its children.
        return groups.get(groupPosition).first;
    }

    @Override
    public Integer getLoadedState() {
        // null in local mode. In remote mode, 0 while loading, 1 once the value listener has
        // fired, and -1 when the read fails.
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

}
