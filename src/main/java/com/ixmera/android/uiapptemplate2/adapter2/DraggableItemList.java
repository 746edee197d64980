/*
 * Abstract model for a reorderable list. Subclasses supply the count, items by position, the move
 * and a load state, and the concrete methods only forward to them. DraggableItem maps fixed
 * aliases onto its abstract fields: view type is the group id, text the title, image resource the
 * icon, image URL the detail, and storage path the subtitle.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

/**
 * Contract for a flat list whose items can be reordered by dragging. Positions run from 0 to
 * getItemCount() - 1.
 */
public abstract class DraggableItemList {

    public static abstract class DraggableItem {

        public abstract long getId();

        public abstract int getGroupId();

        public abstract String getTitle();

        public abstract String getSubtitle();

        public abstract String getDetail();

        /**
         * Boxed so that null can mean the item has no bundled image.
         */
        public abstract Integer getIcon();

        /**
         * Items of the same group share a view type, since it is the group id itself.
         */
        public int getViewType() {
            return getGroupId();
        }

        public String getText() {
            return getTitle();
        }

        public Integer getImageResource() {
            return getIcon();
        }

        /**
         * An item without a bundled image shows the picture at this address, if any.
         */
        public String getImageUrl() {
            return getDetail();
        }

        /**
         * Otherwise the picture is looked up in storage under this file name.
         */
        public String getImagePath() {
            return getSubtitle();
        }
    }

    public abstract int getItemCount();

    public abstract DraggableItem getItem(int index);

    public abstract void moveItem(int fromPosition, int toPosition);

    /**
     * The load state of a remote list: null when there is none, 0 while loading, 1 once loaded,
     * -1 when the read failed.
     */
    public abstract Integer getLoadedState();

    public int getCount() {
        return getItemCount();
    }

    /**
     * The load state as a number, read only while a remote list is loading.
     */
    public int getDataCount() {
        // Unboxes the state, so calling this while getLoadedState returns null throws a
        // NullPointerException.
        return getLoadedState();
    }
}
