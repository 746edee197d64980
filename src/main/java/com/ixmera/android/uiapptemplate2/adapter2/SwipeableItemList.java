/*
 * Abstract model of a swipeable list: subclasses provide the count, items, removal by position and
 * the load state. SwipeableItem also exposes its abstract fields under further names. Pinned and
 * opened are not separate states: both read and write the checked flag, so opening a row also pins
 * it. The image getters forward to avatarRes, phone and label.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

/**
 * Flat list of swipeable rows. getLoadedState is null when remote loading is off, 0 while waiting
 * and 1 once loaded, or -1 when the read failed.
 */
public abstract class SwipeableItemList {

    public static abstract class SwipeableItem {

        public abstract long getId();

        public abstract int getViewType();

        public abstract String getLabel();

        public abstract String getName();

        public abstract String getEmail();

        public abstract String getYear();

        public abstract String getPhone();

        public abstract Integer getAvatarRes();

        public abstract boolean isChecked();

        public abstract void setChecked(boolean isChecked);

        /**
         * A row is open (its buttons showing) exactly while it is pinned; both are the checked
         * state.
         */
        public boolean isPinned() {
            return isChecked();
        }

        public void setPinned(boolean pinned) {
            setChecked(pinned);
        }

        public boolean isOpened() {
            return isChecked();
        }

        /**
         * Same effect as setPinned; closing a row also unpins it.
         */
        public void setOpened(boolean opened) {
            setChecked(opened);
        }

        public Integer getImageResource() {
            return getAvatarRes();
        }

        /**
         * A remote row's image URL is its phone field, and the storage file name of its image its
         * label.
         */
        public String getImageUrl() {
            return getPhone();
        }

        public String getImageName() {
            return getLabel();
        }
    }

    public abstract int getCount();

    public abstract SwipeableItem getItem(int index);

    public abstract Integer getLoadedState();

    public abstract void removeItem(int position);
}
