/*
 * Holds a two-level list of groups, each paired with its own list of children, and lets both
 * groups and children be reordered. The constructor reads a saved preference. The value 1 attaches
 * two listeners to one database reference: the first adds one group with one child per UserRecord,
 * and the second sets loadedState. Any other value builds ten fixed groups with one child each.
 * Groups and children are reached by position through getGroupItem, getChildCount and getItem,
 * while moveGroupItem and moveRange change those positions in place. Each GroupItem hands out
 * child ids from its own counter, and moveRange takes a fresh id when a child changes group.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

import android.content.Context;
import android.support.v4.util.Pair;

import com.ixmera.android.uiapptemplate2.R;
import com.google.firebase.database.n;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ExpandableUserAdapter extends DragSource {
    /**
     * Each Pair holds a group and its children's list. Indexes into this list are the group
     * positions every method takes, and moveRange edits the child lists in place.
     */
    private List<Pair<DragGroupItem, List<DragChildItem>>> groups;

    /**
     * Stays null when remote loading is off, is 0 while waiting for remote data, and becomes 1
     * once the second listener's single-argument callback runs, or -1 if the read is cancelled.
     */
    private volatile Integer loadedState;
    /**
     * Only 1 selects the remote branch; the default 0 applies when the preference key is missing.
     */
    private Integer firebaseEnabled = 0;

    private com.google.firebase.storage.StorageReference storageRef;

    // The reference and its two listeners, kept so that removeListeners can take them off.
    private com.google.firebase.database.DatabaseReference ref;
    private com.google.firebase.database.a childListener;
    private com.google.firebase.database.n valueListener;

    private Context context;

    public ExpandableUserAdapter(Context context) {
        this.context = context;

        firebaseEnabled = context.getSharedPreferences("FIREBASE_ACTIVE", Context.MODE_PRIVATE).getInt("firebase_enabled", 0);

        groups = new LinkedList<>();

        if(firebaseEnabled==1)
        {
            loadedState = 0;

            storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();

            com.google.firebase.database.DatabaseReference myRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("Lists/exp_drag_drop");
            ref = myRef;

            myRef.a(childListener = new com.google.firebase.database.a() {
                // Counter for the next group id, so groups are numbered 0, 1, 2 in the order this
                // callback runs.
                int i = 0;
                @Override
                public void a(com.google.firebase.database.b dataSnapshot) {

                }

                // Builds one group from the record's name, handle, title and subtitle, and gives
                // it a single child built from the remaining fields. The pair is appended at the
                // end, so remote groups appear one at a time after construction.
                @Override
                public void a(com.google.firebase.database.b dataSnapshot, String s) {

                    UserRecord user = dataSnapshot.a(UserRecord.class);

                    GroupItem group = new GroupItem(i, user.name, user.handle, user.title, user.subtitle);
                    List<DragChildItem> children = new ArrayList<>();

                    // A new group's counter starts at 0, so every remote child begins with id 0
                    // and the group's counter moves to 1; a child later moved into this group gets
                    // 1.
                    final long childId = group.nextChildId();
                    // The record's tag is stored as the child's subtitle and returned by
                    // getExtraOne, and its badge is returned by getExtraTwo. imageRes and iconRes
                    // stay null for remote children.
                    children.add(
                            new ChildItem(childId, user.heading, user.description, user.tag, user.caption,
                                    user.rating, user.badge, user.footer, user.location));

                    groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group, children));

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
                    // Only this callback sets the state to 1. The error callback sets it to -1.
                    loadedState = 1;
                }

                @Override
                public void a(com.google.firebase.database.c databaseError) {
                    loadedState = -1;
                }
            });
        }
        else {
            // Local groups use the avatar constructor, so their title and subtitle stay null.
            // Their children carry drawable ids for image and icon, with no badge, subtitle,
            // caption or footer. Group ids 0 to 9 equal their starting positions.
            GroupItem group0 = new GroupItem(0,
                    "Bates Dunn",
                    "@bates4a4",
                    R.drawable.ic_avatarcaptain);
            List<DragChildItem> group0children = new ArrayList<>();
            group0children.add(
                    new ChildItem(group0.nextChildId(),
                            "About", "Roident est duis duis sit occaecat ea eiusmod laboris mollit ullamco mollit nisi veniam.c",
                            R.drawable.ic_star, "6.3",
                            R.drawable.ic_location_white, "Brogan, Chad"));
            groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group0, group0children));

            GroupItem group1 = new GroupItem(1,
                    "Benton Willis",
                    "@benton",
                    R.drawable.ic_avatarshowman);
            List<DragChildItem> group1children = new ArrayList<>();
            group1children.add(
                    new ChildItem(group1.nextChildId(),
                            "About", "Aboris exercitation veniam laboris incididunt duis aliquip.",
                            R.drawable.ic_star, "9.3",
                            R.drawable.ic_location_white, "Rehrersburg, Romania"));
            groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group1, group1children));

            GroupItem group2 = new GroupItem(2,
                    "Barbara Bernard",
                    "@barbara333",
                    R.drawable.ic_avatardisc_jockey);
            List<DragChildItem> group2children = new ArrayList<>();
            group2children.add(
                    new ChildItem(group2.nextChildId(),
                            "About", "Llamco nisi sunt velit quis sint anim nisi sunt Lorem in.",
                            R.drawable.ic_star, "8.6",
                            R.drawable.ic_location_white, "Durham, Mauritania"));
            groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group2, group2children));

            GroupItem group3 = new GroupItem(3,
                    "Megan Singleton",
                    "@meganm_e",
                    R.drawable.ic_avatarastronaut);
            List<DragChildItem> group3children = new ArrayList<>();
            group3children.add(
                    new ChildItem(group3.nextChildId(),
                            "About", "Ulpa aliqua sint incididunt consectetur deserunt excepteur voluptate non excepteur et esse labore.",
                            R.drawable.ic_star, "9.2",
                            R.drawable.ic_location_white, "Callaghan, Tonga"));
            groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group3, group3children));

            GroupItem group4 = new GroupItem(4,
                    "Guy Mccoy",
                    "@guy",
                    R.drawable.ic_avatardetective);
            List<DragChildItem> group4children = new ArrayList<>();
            group4children.add(
                    new ChildItem(group4.nextChildId(),
                            "About", "Labore dolor in sint.",
                            R.drawable.ic_star, "7.6",
                            R.drawable.ic_location_white, "Manitou, Norway"));
            groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group4, group4children));

            GroupItem group5 = new GroupItem(5,
                    "Cline Lindsay",
                    "@clinexxy",
                    R.drawable.ic_avatardisc_jockey);
            List<DragChildItem> group5children = new ArrayList<>();
            group5children.add(
                    new ChildItem(group5.nextChildId(),
                            "About", "St quis consequat laboris pariatur magna.",
                            R.drawable.ic_star, "8.6",
                            R.drawable.ic_location_white, "Weedville, Mariana Islands"));
            groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group5, group5children));

            GroupItem group6 = new GroupItem(6,
                    "Juliette Medina",
                    "@juliette",
                    R.drawable.ic_avatardiver);
            List<DragChildItem> group6children = new ArrayList<>();
            group6children.add(
                    new ChildItem(group6.nextChildId(),
                            "About", "Iusmod enim sunt adipisicing ex enim id reprehenderit eiusmod quis non ut.",
                            R.drawable.ic_star, "5.2",
                            R.drawable.ic_location_white, "Curtice, Nauru"));
            groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group6, group6children));

            GroupItem group7 = new GroupItem(7,
                    "Susanna Simmons",
                    "@susanna",
                    R.drawable.ic_avatardetective);
            List<DragChildItem> group7children = new ArrayList<>();
            group7children.add(
                    new ChildItem(group7.nextChildId(),
                            "About", "Cupidatat voluptate do qui pariatur.",
                            R.drawable.ic_star, "7.6",
                            R.drawable.ic_location_white, "Barronett, Iran"));
            groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group7, group7children));

            GroupItem group8 = new GroupItem(8,
                    "Mildred Clark",
                    "@mildred789",
                    R.drawable.ic_avatardiver);
            List<DragChildItem> group8children = new ArrayList<>();
            group8children.add(
                    new ChildItem(group8.nextChildId(),
                            "About", "Met do mollit quis ex nostrud.",
                            R.drawable.ic_star, "9.3",
                            R.drawable.ic_location_white, "Urie, Swaziland"));
            groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group8, group8children));

            GroupItem group9 = new GroupItem(9,
                    "Valdez Bruce",
                    "@valdez",
                    R.drawable.ic_avatarshowman);
            List<DragChildItem> group9children = new ArrayList<>();
            group9children.add(
                    new ChildItem(group9.nextChildId(),
                            "About", "Tempor do minim eiusmod aliquip tempor reprehenderit aliquip nulla consectetur qui.",
                            R.drawable.ic_star, "8.8",
                            R.drawable.ic_location_white, "Blackgum, Uruguay"));
            groups.add(new Pair<DragGroupItem, List<DragChildItem>>(group9, group9children));

        }
    }

    /**
     * There is no range check here, so an out-of-range groupPosition throws
     * IndexOutOfBoundsException from groups.get.
     */
    @Override
    public int getChildCount(int groupPosition) {
        // Every group has 1 child until children move
        // between groups.
        return groups.get(groupPosition).second.size();
    }

    /**
     * Both positions are checked up front, so the exception message names whichever of the two was
     * out of range.
     */
    @Override
    public DragChildItem getItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getItemCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        List<DragChildItem> children = groups.get(groupPosition).second;

        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    @Override
    public Integer getLoadedState() {
        // Because the field is volatile, a write made on any thread is visible to the next read
        // here.
        return loadedState;
    }

    /**
     * Takes the remote listeners off the reference; the owner calls this when it is destroyed.
     */
    public void removeListeners() {
        // ref is assigned only in the remote branch, so with local data this does nothing.
        if (ref != null) {
            ref.removeEventListener(childListener);
            ref.removeEventListener(valueListener);
        }
    }

    private int lastGroupIndex = -1;
    private long lastId = -1;
    private int lastChildIndex = -1;

    /**
     * The child is removed before it is inserted, so toChildPosition counts positions in the
     * target list after the removal. In one group holding [A, B, C], moving from 0 to 2 removes A
     * to give [B, C], then inserts at 2 to give [B, C, A]. List.add throws
     * IndexOutOfBoundsException for a target position greater than that list's new size.
     */
    @Override
    public void moveRange(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        if (fromGroupPosition == toGroupPosition && fromChildPosition == toChildPosition) {
            return;
        }

        Pair<DragGroupItem, List<DragChildItem>> fromGroup = groups.get(fromGroupPosition);
        Pair<DragGroupItem, List<DragChildItem>> toGroup = groups.get(toGroupPosition);

        // The cast holds because every child added in this class is a ChildItem, and setId exists
        // only on that subclass.
        ChildItem item = (ChildItem) fromGroup.second.remove(fromChildPosition);

        // Child ids are unique only within one group, so a child moving to another group takes the
        // next id from that group's counter; within the same group it keeps its id. For example,
        // moving group 0's only child into group 3 gives it id 1 there, because group 3's own
        // child already took 0.
        if (toGroupPosition != fromGroupPosition) {
            // assign a new ID
            GroupItem group = (GroupItem) toGroup.first;

            item.setId(group.nextChildId());
        }

        toGroup.second.add(toChildPosition, item);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public DragGroupItem getGroupItem(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getItemCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return groups.get(groupPosition).first;
    }

    /**
     * childPosition is the destination group index. The group is removed before it is reinserted,
     * so with [G0, G1, G2] moving 0 to 2 gives [G1, G2, G0]. The group keeps its id and children,
     * so ids stop matching positions after a move.
     */
    @Override
    public void moveGroupItem(int groupPosition, int childPosition) {
        if (groupPosition != childPosition) {
            final Pair<DragGroupItem, List<DragChildItem>> item = groups.remove(groupPosition);
            groups.add(childPosition, item);
        }
    }

    /**
     * Comes in two shapes. Local children carry drawable ids and no badge, subtitle, caption or
     * footer; remote children carry those strings and null drawable ids. Only the id and the
     * pinned flag change after construction.
     */
    public static final class ChildItem extends DragChildItem {
        /**
         * Not final because moveRange renumbers a child that changes group.
         */
        private long id;

        private final String title;
        private final String description;
        private final String rating;
        private final String location;
        private final String badge;
        private final String subtitle;
        private final String caption;
        private final String footer;

        // Those are nullable
        private final Integer imageRes;
        private final Integer iconRes;

        private boolean checked;

        ChildItem(long id, String title, String description, int imageRes, String rating, int iconRes, String location) {
            this.id = id;

            this.title = title;
            this.description = description;
            this.rating = rating;
            this.location = location;
            this.imageRes = Integer.valueOf(imageRes);
            this.iconRes = Integer.valueOf(iconRes);
            this.badge = null;

            this.subtitle = null;
            this.caption = null;
            this.footer = null;
        }

        ChildItem(long id, String title, String description, String subtitle, String caption, String rating, String badge,
                  String footer, String location) {
            this.id = id;

            this.title = title;
            this.description = description;
            this.rating = rating;
            this.location = location;
            this.imageRes = null;
            this.iconRes = null;
            this.badge = badge;

            this.subtitle = subtitle;
            this.caption = caption;
            this.footer = footer;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public void setId(long id) {
            this.id = id;
        }

        @Override
        public void setPinned(boolean isChecked){
            checked = isChecked;
        }

        /**
         * The base class getters map onto this item's fields: getEmail returns the description,
         * getPhone the rating, getAddress the location, getOrder the image drawable, getRank the
         * icon drawable, getExtraOne the subtitle, getExtraTwo the badge and getDuration the id.
         * getLevel, getDescription and getSubtitle always return null.
         */
        @Override
        public Integer getLevel() {
            return null;
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public String getSubtitle() {
            return null;
        }

        @Override
        public String getEmail() {
            return description;
        }

        @Override
        public String getPhone() {
            return rating;
        }

        @Override
        public String getAddress() {
            return location;
        }

        @Override
        public Integer getOrder() {
            return imageRes;
        }

        @Override
        public Integer getRank() {
            return iconRes;
        }

        @Override
        public String getExtraOne() {
            return subtitle;
        }

        @Override
        public String getExtraTwo() {
            return badge;
        }

        @Override
        public boolean isPinned() {
            return checked;
        }

        /**
         * Returns the id, so renumbering in moveRange changes this value.
         */
        @Override
        public long getDuration() {
            return id;
        }

    }

    /**
     * The group id is fixed at construction; only the pinned flag and the child counter change.
     * Local groups have an avatar drawable and no title or subtitle, while remote groups have
     * title and subtitle strings and no avatar.
     */
    public static final class GroupItem extends DragGroupItem {
        private final long id;

        private final String name;
        private final String handle;
        private final Integer avatarRes;
        private final String title;
        private final String subtitle;

        private boolean checked;

        /**
         * Next child id to hand out; it starts at 0 in every group.
         */
        private long childCounter;

        GroupItem(long id, String name, String handle, Integer avatarRes) {
            this.id = id;
            this.name = name;
            this.handle = handle;
            this.avatarRes = avatarRes;
            this.childCounter = 0;
            this.title = null;
            this.subtitle = null;
        }

        GroupItem(long id, String name, String handle, String title, String subtitle) {
            this.id = id;
            this.name = name;
            this.handle = handle;
            this.avatarRes = null;
            this.childCounter = 0;
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override
        public void setPinned(boolean isChecked){
            checked = isChecked;
        }

        /**
         * getTitle returns the name, getDescription the title, getEmail the handle, getLevel the
         * avatar drawable, getSubtitle the subtitle and getDuration the id. getPhone, getAddress,
         * getOrder, getRank, getExtraOne and getExtraTwo always return null.
         */
        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public String getDescription() {
            return title;
        }

        @Override
        public String getEmail() {
            return handle;
        }

        @Override
        public String getPhone() {
            return null;
        }

        @Override
        public String getAddress() {
            return null;
        }

        @Override
        public Integer getOrder() {
            return null;
        }

        @Override
        public Integer getRank() {
            return null;
        }

        @Override
        public Integer getLevel() {
            return avatarRes;
        }

        @Override
        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public String getExtraOne() {
            return null;
        }

        @Override
        public String getExtraTwo() {
            return null;
        }

        @Override
        public boolean isPinned() {
            return checked;
        }

        @Override
        public long getDuration() {
            return id;
        }

        /**
         * The post-increment returns the current value and then advances it, so the first call
         * returns 0 and the second returns 1. Ids are never handed back, even when a child leaves
         * the group.
         */
        public long nextChildId() {
            return childCounter++;
        }
    }

    /**
     * One remote entry holds the data for a group and its single child together. The name, handle,
     * title and subtitle go to the group, and the heading, description, tag, caption, rating,
     * badge, footer and location go to the child.
     */
    public static final class UserRecord {

        public String title;
        public String subtitle;
        public String name;
        public String handle;
        public String heading;
        public String description;
        public String tag;
        public String caption;
        public String rating;
        public String badge;
        public String footer;
        public String location;

        UserRecord() {

        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getBadge() {
            return badge;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        // The three image names: the group's avatar (subtitle) and the child's two images (tag, badge).
        public String getImageOne() {
            return subtitle;
        }

        /**
         * Writes the same field as setSubtitle, so whichever runs last wins. Tag and badge
         * likewise each have two accessors under different names.
         */
        public void setImageOne(String image) {
            subtitle = image;
        }

        public String getImageTwo() {
            return tag;
        }

        public void setImageTwo(String image) {
            tag = image;
        }

        public String getImageThree() {
            return badge;
        }

        public void setImageThree(String image) {
            badge = image;
        }
    }
}
