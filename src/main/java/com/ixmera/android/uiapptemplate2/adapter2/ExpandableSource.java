/*
 * Abstract contract read by an expandable list: the group count, the child count per group, items
 * looked up by group and then child position, and a load state. Groups and children share
 * ItemBase's text, image and selection accessors, and each carries a long id.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

public abstract class ExpandableSource {

    public static abstract class ItemBase {

        public abstract String getTitle();

        public abstract String getSubtitle();

        public abstract String getDescription();

        public abstract Integer getImageRes();

        public abstract String getEmail();

        public abstract String getPhone();

        public abstract boolean isSelected();
    }

    public static abstract class ChildItem extends ItemBase {

        public abstract long getId();

        public abstract String getName();
    }

    public static abstract class GroupItem extends ItemBase {

        public abstract long getId();
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract ChildItem getChild(int groupPosition, int childPosition);

    public abstract GroupItem getGroup(int groupPosition);

    /**
     * Boxed Integer, so an implementation can return null as well as a number.
     */
    public abstract Integer getLoadedState();

}
