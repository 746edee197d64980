/*
 * Adapter for swipeable list rows, where each row's front container can slide left by a fixed
 * width to uncover two buttons behind it. Each item's open or closed state lives on the item in
 * the SwipeableItemList and is reapplied on every bind; left swipes produce a SwipeOpenAction and
 * other results a SwipeCloseAction, which change that state and rebind the row. Taps on the
 * container and buttons are turned into the row's item view and handed to the SwipeActionListener,
 * whose owner maps them to positions. Each avatar is loaded from a resource id, a URL or a stored
 * image name, in that order of preference.
 */
package com.ixmera.android.uiapptemplate2.swipeable;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.squareup.picasso.Picasso;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.SwipeableItemList;
import com.ixmera.android.uiapptemplate2.utils.ViewUtils;

/**
 * Implements the swipe library's adapter interface, so the swipe manager asks it which touches may
 * swipe, how to show the behind views, and what to do with each swipe result.
 */
class SwipeableAdapter extends RecyclerView.Adapter implements SwipeableItemAdapter {

    /**
     * Public so the fragment and the static swipe actions can read and change items directly.
     */
    public SwipeableItemList dataProvider;
    /**
     * The click listeners are built once and shared by every row, so binding a row does not
     * allocate new listeners.
     */
    private View.OnClickListener editClickListener;
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener shareClickListener;
    /**
     * Null until setListener is called; clicks and open events arriving before that are dropped.
     */
    private SwipeActionListener listener;

    /**
     * The click callbacks receive the row's item view, not the button, so the receiver can look up
     * the adapter position.
     */
    public interface SwipeActionListener {
        void onEditClicked(View view);
        void onDeleteClicked(View view);
        void onShareClicked(View view);
        void onItemOpened(int position);
    }

    public SwipeableAdapter(SwipeableItemList dataProvider) {
        this.dataProvider = dataProvider;

        editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick(v);
            }
        };
        deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick(v);
            }
        };
        shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(v);
            }
        };

        // Stable ids come from getItemId, which returns each item's own id, so ids must be unique
        // across items.
        setHasStableIds(true);
    }

    private void onEditClick(View v) {
        if (listener != null) {
            // getParentViewHolderItemView walks from the clicked child up to the row's item view.
            listener.onEditClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v));
        }
    }

    private void onDeleteClick(View v) {
        if (listener != null) {
            listener.onDeleteClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v));
        }
    }

    private void onShareClick(View v) {
        if (listener != null) {
            listener.onShareClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v));
        }
    }

    @Override
    public int getItemCount() {
        // The number of rows is the provider's item count.
        return dataProvider.getCount();
    }

    /**
     * This differs from getItemCount(), which gives the row count, while this count is what the fragment's
     * startup poll checks.
     */
    public int getDataCount() {
        return dataProvider.getLoadedState();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item, but createItemViewHolder inflates the same layout
        // whatever type it receives.
        return dataProvider.getItem(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        return dataProvider.getItem(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_with_leave_behind_button, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder)holder, position);
    }

    public void setListener(SwipeActionListener l) {
        listener = l;
    }

    /**
     * The container tap goes to edit, the first button to share and the second to delete; the
     * texts come from the item's year, name and email.
     */
    public void bindItem(final ItemViewHolder holder, final int position) {

        final SwipeableItemList.SwipeableItem item = dataProvider.getItem(position);

        holder.containerView.setOnClickListener(editClickListener);
        holder.firstButton.setOnClickListener(shareClickListener);
        holder.secondButton.setOnClickListener(deleteClickListener);
        holder.yearText.setText(item.getYear());
        holder.nameText.setText(item.getName());
        holder.emailText.setText(item.getEmail());

        // A fully transparent drawable, used when the item has no image to show.
        ColorDrawable color = new ColorDrawable(0);

        // The avatar is tagged with the item it now shows, and a load still pending for an earlier
        // item is cancelled, so a late result cannot land on this row.
        holder.avatarImage.setTag(item);
        Picasso.with(holder.avatarImage.getContext()).cancelRequest(holder.avatarImage);

        // A resource id wins, then a non-empty URL, then a stored name; for example, a name of
        // only spaces becomes empty once whitespace is stripped, so the row shows the transparent
        // drawable.
        if (item.getImageResource() != null) {
            holder.avatarImage.setImageResource(item.getImageResource());
        } else if (item.getImageUrl() != null && !item.getImageUrl().equals(""))
            Picasso.with(holder.avatarImage.getContext()).load(item.getImageUrl()).fit().into(holder.avatarImage);
        else if (item.getImageName() != null) {
            if (!item.getImageName().replaceAll("\\s+", "").equals("")) {

                // The stored name is appended to "lists/swipe/"; the first callback receives a Uri
                // and loads it with Picasso, the second receives an Exception and shows the
                // default image.
                com.google.firebase.storage.FirebaseStorage storage = com.google.firebase.storage.FirebaseStorage.getInstance();

                storage.getReference().a("lists/swipe/" + item.getImageName()).c().a(new com.google.android.gms.d.c<Uri>() {
                    String downloadUrl;

                    @Override
                    public void a(Uri uri) {
                        // If the row has been rebound to another item by the time the result
                        // comes, the result is dropped.
                        if (holder.avatarImage.getTag() != item) {
                            return;
                        }
                        downloadUrl = uri.toString();
                        Picasso.with(holder.avatarImage.getContext()).load(downloadUrl).fit().into(holder.avatarImage);
                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception exception) {
                        // The same rebind check guards the fallback image.
                        if (holder.avatarImage.getTag() != item) {
                            return;
                        }
                        holder.avatarImage.setImageResource(R.drawable.default_image);
                    }
                });
            } else {
                holder.avatarImage.setImageDrawable(color);
            }
        } else {
            holder.avatarImage.setImageDrawable(color);
        }

        // The behind area is 145 dp in pixels, e.g. 290 px at density 2.0.
        float behindWidth = 145f * holder.itemView.getResources().getDisplayMetrics().density;

        // Swipe amounts are absolute pixels; left is capped at the behind width and right at zero,
        // so rows slide only left.
        holder.setProportionalSwipeAmountModeEnabled(false);
        holder.setMaxLeftSwipeAmount(-behindWidth);
        holder.setMaxRightSwipeAmount(0.f);

        // Puts the row back at the slide its item records, so a recycled holder shows the state of
        // the item it now holds.
        holder.setSwipeItemHorizontalSlideAmount(item.isOpened() ? -behindWidth : 0.f);
    }

    public void updateBehindVisibility(ItemViewHolder holder, int position, int swipeState) {
        // State 0 hides the behind views; any other state shows them.
        if (swipeState == 0) {
            holder.behindViews.setVisibility(View.GONE);
        } else {
            holder.behindViews.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
        return getSwipeFlags((ItemViewHolder) holder, position, x, y);
    }

    public int getSwipeFlags(ItemViewHolder holder, int position, int touchX, int touchY) {
        // only react when the touch starts inside the swipeable container
        if (ViewUtils.hitTest(holder.getSwipeableContainerView(), touchX, touchY)) {
            return 8194;
        } else {
            return 0;
        }
    }

    @Override
    public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int state) {
        updateBehindVisibility((ItemViewHolder)holder, position, state);
    }

    /**
     * Nothing needs to happen when a swipe begins.
     */
    @Override
    public void onSwipeItemStarted(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int result) {
        return createSwipeAction((ItemViewHolder) holder, position, result);
    }

    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction createSwipeAction(ItemViewHolder holder, int position, int result) {
        // A left swipe opens the row. Any other result closes it, except at NO_POSITION, where no
        // action is returned.
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                return new SwipeOpenAction(this, position);
            default:
                return (position != RecyclerView.NO_POSITION) ? new SwipeCloseAction(this, position) : null;
        }
    }

    /**
     * Being static, it holds no hidden reference to the outer adapter. The explicit one is dropped
     * in onCleanUp().
     */
    private static class SwipeCloseAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault {
        /**
         * Held only until onCleanUp, after which the action keeps no reference to the adapter.
         */
        private SwipeableAdapter adapter;
        private final int position;

        SwipeCloseAction(SwipeableAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        /**
         * Closes the item only if it is open, so a swipe that ends on an already closed row causes
         * no rebind; the position is the one captured when the swipe ended.
         */
        protected void onPerformAction() {
            super.onPerformAction();

            SwipeableItemList.SwipeableItem item = adapter.dataProvider.getItem(position);

            if (item.isOpened()) {
                item.setOpened(false);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Clearing the reference after the action finishes lets the adapter be released.
            adapter = null;
        }
    }

    /**
     * Extends the move-to-swiped-direction result, so the row is left slid out to the left rather
     * than returned.
     */
    private static class SwipeOpenAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection {
        private SwipeableAdapter adapter;
        private final int position;
        private boolean opened;

        SwipeOpenAction(SwipeableAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            SwipeableItemList.SwipeableItem item = adapter.dataProvider.getItem(position);

            // opened records whether this action flipped the item. onSlideAnimationEnd() then
            // reports onItemOpened only for a real open, never for a row that was already open.
            if (!item.isOpened()) {
                item.setOpened(true);
                adapter.notifyItemChanged(position);
                opened = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            // Fires once the slide has finished, with the position captured when the swipe ended.
            super.onSlideAnimationEnd();

            if (opened && adapter.listener != null) {
                adapter.listener.onItemOpened(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Clearing the reference after the action finishes lets the adapter be released.
            adapter = null;
        }
    }

    /**
     * Looks up its views once; the two buttons use the platform ids button1 and button2.
     */
    public static class ItemViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder {
        public FrameLayout containerView;
        public RelativeLayout behindViews;
        public TextView yearText;
        public TextView nameText;
        public TextView emailText;
        public ImageView firstButton;
        public ImageView secondButton;
        public ImageView avatarImage;

        public ItemViewHolder(View itemView) {
            super(itemView);

            containerView = (FrameLayout) itemView.findViewById(R.id.container);
            behindViews = (RelativeLayout) itemView.findViewById(R.id.behind_views);
            yearText = (TextView) itemView.findViewById(R.id.textYear);
            nameText = (TextView) itemView.findViewById(R.id.textName);
            emailText = (TextView) itemView.findViewById(R.id.textEmail);
            firstButton = (ImageView) itemView.findViewById(android.R.id.button1);
            secondButton = (ImageView) itemView.findViewById(android.R.id.button2);
            avatarImage = (ImageView) itemView.findViewById(R.id.imageAvatar);
        }

        /**
         * The container is both the part the swipe manager slides and the area whose hit test lets
         * a touch start a swipe.
         */
        @Override
        public View getSwipeableContainerView() {
            return containerView;
        }
    }
}
