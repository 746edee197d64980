/*
 * Abstract contract for a two-level draggable source. Groups and their children share
 * DragItemBase's text, order, rank and pin accessors, and each adds a duration. Implementations
 * report counts, return items by group and child position, move groups or children between
 * positions, and report a load state.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

public abstract class DragSource {

    public static abstract class DragItemBase {

        public abstract String getTitle();

        /**
         * setPinned and isPinned form a pair, so the pinned flag is the one mutable value in this
         * contract.
         */
        public abstract void setPinned(boolean flag);

        public abstract Integer getLevel();

        public abstract String getSubtitle();

        public abstract String getDescription();

        public abstract String getEmail();

        public abstract String getPhone();

        public abstract String getAddress();

        public abstract Integer getOrder();

        public abstract Integer getRank();

        public abstract String getExtraOne();

        public abstract String getExtraTwo();

        public abstract boolean isPinned();
    }

    public static abstract class DragGroupItem extends DragItemBase {

        public abstract long getDuration();
    }

    public static abstract class DragChildItem extends DragItemBase {

        public abstract long getDuration();
    }

    public abstract int getChildCount(int groupPosition);

    public abstract DragChildItem getItem(int groupPosition, int childPosition);

    public abstract Integer getLoadedState();

    /**
     * Source and destination are each a group position plus a child position, so a child can move
     * into another group.
     */
    public abstract void moveRange(int fromGroup, int fromChild, int toGroup, int toChild);

    public abstract int getItemCount();

    public abstract DragGroupItem getGroupItem(int groupPosition);

    public abstract void moveGroupItem(int fromGroupPosition, int toGroupPosition);

}
