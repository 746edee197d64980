/*
 * Adapts a DragSource of groups and children to an expandable RecyclerView list, where rows can be
 * dragged to reorder and swiped to pin or unpin. Group and child holders share the view lookups in
 * BaseViewHolder, and the bind methods fill text, choose each image from a resource, a URL or a
 * storage path, and set backgrounds from the holder's drag, swipe and expand flags. The touch
 * checks measure the touch point against the drag handle to choose between dragging, swiping and
 * expanding. A swipe result becomes a pin or unpin action that flips the item's pinned flag and
 * notifies expandableItemManager, and a pin also reports to the PinListener, which stays null
 * until setPinListener is called.
 */
package com.ixmera.android.uiapptemplate2.adapter3;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableSwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.squareup.picasso.Picasso;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.DragSource;
import com.ixmera.android.uiapptemplate2.utils.DrawableUtils;
import com.ixmera.android.uiapptemplate2.utils.ViewUtils;
import com.ixmera.android.uiapptemplate2.widget.ExpandableItemIndicator;

/**
 * Serves as the data, expand, drag and swipe adapter for one expandable list, and reads all items
 * from dataProvider by group and child position, without keeping its own copy.
 */
class DraggableExpandAdapter
        extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
        implements com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter, ExpandableSwipeableItemAdapter {



    /**
     * Both click listeners are built once here and shared by every row bound later, so binding
     * never allocates a listener.
     */
    public DraggableExpandAdapter(RecyclerViewExpandableItemManager expandableItemManager, DragSource dataProvider) {
        this.expandableItemManager = expandableItemManager;
        this.dataProvider = dataProvider;



        // Forwards to onItemViewClick, which reports the clicked view with fromItemView true.
        itemViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(v);
            }
        };

        containerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContainerClick(v);
            }
        };

        // Stable ids come from getGroupId and getChildId, which both return the item's getDuration
        // value, so two items with the same duration get the same id.
        setHasStableIds(true);
    }

    /**
     * Clicks are ignored until setPinListener has been called with a non-null listener.
     */
    private void onItemViewClick(View v) {
        if (pinListener != null) {
            pinListener.onItemViewClicked(v, true);
        }
    }

    /**
     * Reports the item view of the row that owns the clicked container, not the container itself,
     * with fromItemView false, so the listener sees the same view type for both click sources and
     * can still tell them apart. Only child rows give their container this listener.
     */
    private void onContainerClick(View v) {
        if (pinListener != null) {
            pinListener.onItemViewClicked(com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils.getParentViewHolderItemView(v), false);
        }
    }

    /**
     * onGroupPinned and onChildPinned are only called by the pin actions, after they
     * actually changed an item's pinned flag.
     */
    public interface PinListener {
        void onGroupPinned(int groupPosition);
        void onChildPinned(int groupPosition, int childPosition);
        void onItemViewClicked(View v, boolean fromItemView);
    }

    /**
     * No draggable range is supplied for any child, whatever the holder or positions.
     */
    public ItemDraggableRange getChildDragInfo(ChildViewHolder holder, int groupPosition, int childPosition) {
        return null;
    }

    public ItemDraggableRange getGroupDragInfo(GroupViewHolder holder, int groupPosition) {
        return null;
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView adds it to the parent
     * itself.
     */
    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_group_item_draggable_swipe_expand, parent, false);
        return new GroupViewHolder(v);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_draggable_swipe_expand, parent, false);
        return new ChildViewHolder(v);
    }

    /**
     * The cast holds because onCreateGroupViewHolder only builds GroupViewHolder. The third
     * argument lands in the bind method's viewType parameter, which that method does not read.
     */
    @Override
    public void onBindGroupViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;

        bindGroupViewHolder(myHolder, groupPosition, childPosition);
    }

    /**
     * The cast holds because onCreateChildViewHolder only builds ChildViewHolder.
     */
    @Override
    public void onBindChildViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;

        bindChildViewHolder(myHolder, groupPosition, childPosition, viewType);
    }

    /**
     * Can be called at any time. Passing null makes clicks and pin callbacks be dropped again.
     */
    public void setPinListener(PinListener listener) {
        pinListener = listener;
    }

    /**
     * Looks up every view id that either row layout may hold. findViewById returns null for an id
     * that the inflated layout lacks, so a field is only usable where its layout has the id.
     * behindViews is never set here, so it is left null for children.
     */
    public static abstract class BaseViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder implements com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder {
        public FrameLayout container;
        public RelativeLayout behindViews;
        public View dragHandle;

        public TextView nameView;
        public TextView aboutView;
        public ImageView avatarView;
        public TextView titleView;
        public TextView aboutExtendedView;
        public TextView data1View;
        public TextView data2View;

        public ImageView image1View;
        public ImageView image2View;

        /**
         * Holds the value given to setExpandStateFlags and returned by getExpandStateFlags. It is kept per holder, so it stays
         * with the view when the holder is rebound.
         */
        private int expandStateFlags;

        public BaseViewHolder(View v) {
            super(v);

            // container is what getSwipeableContainerView returns, so it is the view that moves
            // during a swipe, and the touch tests below add its translation to find where the drag
            // handle really is.
            container = (FrameLayout) v.findViewById(R.id.container);
            dragHandle = v.findViewById(R.id.drag_handle);

            nameView = (TextView) v.findViewById(R.id.txtName);
            aboutView = (TextView) v.findViewById(R.id.textAbout);
            avatarView = (ImageView) v.findViewById(R.id.imageAvatar);
            titleView = (TextView) v.findViewById(R.id.textTitle);
            aboutExtendedView = (TextView) v.findViewById(R.id.textAboutExtended);
            data1View = (TextView) v.findViewById(R.id.textData1);
            data2View = (TextView) v.findViewById(R.id.textData2);

            image1View = (ImageView) v.findViewById(R.id.imageData1);
            image2View = (ImageView) v.findViewById(R.id.imageData2);
        }

        @Override
        public void setExpandStateFlags(int expandStateFlags) {
            this.expandStateFlags = expandStateFlags;
        }

        @Override
        public int getExpandStateFlags() {
            return expandStateFlags;
        }

        @Override
        public View getSwipeableContainerView() {
            return container;
        }
    }

    /**
     * Adds the expand indicator and the views behind the swiped container. Only group rows set
     * behindViews, which setBehindViewsVisibility needs.
     */
    public static class GroupViewHolder extends BaseViewHolder {
        public ExpandableItemIndicator indicator;

        public GroupViewHolder(View v) {
            super(v);
            indicator = (ExpandableItemIndicator) v.findViewById(R.id.indicator);
            behindViews = (RelativeLayout) v.findViewById(R.id.behind_views);
        }
    }

    /**
     * Adds nothing to the base lookups. The child layout supplies the title, extended text, data
     * and image views that bindChildViewHolder fills.
     */
    public static class ChildViewHolder extends BaseViewHolder {
        public ChildViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Fills one child row: the click listeners, four text fields, two images that are each chosen
     * by the same precedence, a background picked from the drag and swipe flags, and swipe limits
     * that keep children from sliding. Each call reads the item fresh from dataProvider.
     */
    public void bindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // 子のデータ要素を設定
        final DragSource.DragChildItem item = dataProvider.getItem(groupPosition, childPosition);

        // 子ビューの設定

        // ビューのクリックイベントリスナーを設定
        holder.itemView.setOnClickListener(itemViewClickListener);
        // Only child containers get this listener, so a container click is reported through
        // onContainerClick with fromItemView false.
        holder.container.setOnClickListener(containerClickListener);

        holder.titleView.setText(item.getTitle());
        holder.aboutExtendedView.setText(item.getEmail());
        holder.data1View.setText(item.getPhone());
        holder.data2View.setText(item.getAddress());

        // One new transparent drawable per bind, shared by both images of this row and used
        // whenever no image source applies.
        final ColorDrawable imagePlaceholder = new ColorDrawable(Color.TRANSPARENT);

        // Each image's tag names the item it now shows, so a lookup started for an earlier item
        // leaves the view alone, and a pending Picasso load of an earlier item is dropped.
        holder.image1View.setTag(item);
        // Cancelling before any new image is set means a Picasso load started for this view by an
        // earlier bind cannot finish later and overwrite the image chosen now.
        Picasso.with(holder.image1View.getContext()).cancelRequest(holder.image1View);
        // A non-null getOrder value is used as a drawable resource id and wins over getExtraOne,
        // so no lookup starts for that image.
        if (item.getOrder() != null) {
            holder.image1View.setImageResource(item.getOrder());
        } else{
            holder.image1View.setImageDrawable(imagePlaceholder);
            if (item.getExtraOne() != null) {
                // Stripping all whitespace first means a value such as "  " counts as empty and
                // leaves the placeholder instead of starting a lookup.
                if (!item.getExtraOne().replaceAll("\\s+","").equals("")){
                    // The path is the fixed prefix plus the value as stored, so an extraOne of
                    // "a.png" gives "lists/swipe_drag_expand/a.png".
                    String path = "lists/swipe_drag_expand/" + item.getExtraOne();

                    // The handler that takes a Uri turns it into a string and hands it to Picasso,
                    // while the handler that takes an Exception shows default_image. Both return
                    // early when the tag has moved on.
                    com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a(path).c().a(new com.google.android.gms.d.c<Uri>() {
                        String url;
                        @Override
                        public void a(Uri downloadUrl) {
                            // The test compares references, so a later bind with a different item
                            // object counts as a change even if that object holds equal data.
                            if (holder.image1View.getTag() != item) {
                                return;
                            }
                            url = downloadUrl.toString();
                            // fit() makes Picasso scale the image to the view's measured bounds.
                            Picasso.with(holder.image1View.getContext()).load(url).fit().into(holder.image1View);
                        }
                    }).a(new com.google.android.gms.d.b() {
                        @Override
                        public void a(Exception exception) {
                            if (holder.image1View.getTag() != item) {
                                return;
                            }
                            holder.image1View.setImageResource(R.drawable.default_image);
                        }
                    });
                }else{
                    holder.image1View.setImageDrawable(imagePlaceholder);
                }
            } else {
                holder.image1View.setImageDrawable(imagePlaceholder);
            }
        }

        holder.image2View.setTag(item);
        Picasso.with(holder.image2View.getContext()).cancelRequest(holder.image2View);
        // As with image1, a non-null getRank value is a drawable resource id and takes precedence
        // over getExtraTwo.
        if (item.getRank() != null) {
            holder.image2View.setImageResource(item.getRank());
        } else {
            // Like image1, image2 is cleared to the placeholder before the remote lookup starts,
            // so it stays transparent until the lookup succeeds or fails.
            holder.image2View.setImageDrawable(imagePlaceholder);
            if (item.getExtraTwo() != null) {
                // The same whitespace rule as image1 applies, so only a value with at least one
                // non-space character is looked up.
                if (!item.getExtraTwo().replaceAll("\\s+","").equals("")){
                    // The path is built the same way as for image1, here from getExtraTwo.
                    String path = "lists/swipe_drag_expand/" + item.getExtraTwo();

                    com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a(path).c().a(new com.google.android.gms.d.c<Uri>() {
                        String url;
                        @Override
                        public void a(Uri downloadUrl) {
                            // The same tag guard as for image1, so a result for an item this
                            // holder no longer shows is dropped.
                            if (holder.image2View.getTag() != item) {
                                return;
                            }
                            url = downloadUrl.toString();
                            Picasso.with(holder.image2View.getContext()).load(url).fit().into(holder.image2View);
                        }
                    }).a(new com.google.android.gms.d.b() {
                        @Override
                        public void a(Exception exception) {
                            if (holder.image2View.getTag() != item) {
                                return;
                            }
                            // Shows the default image in place of the transparent placeholder.
                            holder.image2View.setImageResource(R.drawable.default_image);
                        }
                    });
                }else{
                    holder.image2View.setImageDrawable(imagePlaceholder);
                }
            } else {
                holder.image2View.setImageDrawable(imagePlaceholder);
            }
        }

        // ドラッグ・スワイプの状態に応じて背景を設定
        final int dragState = holder.getDragStateFlags();
        final int swipeState = holder.getSwipeStateFlags();

        // The background is set only when the top bit is set in either flag word. Otherwise the
        // container keeps whatever background it already had, which may come from an earlier bind
        // of this recycled holder.
        if (((dragState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            int bgResId;
            // The branches run in a fixed order, so a drag state wins over a swipe state. For
            // example, dragState 0x80000002 with swipeState 0 passes the test above, matches this
            // branch, and picks the active dragging background.
            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;

                // The container's foreground state is cleared only in the active drag case, and
                // the other cases keep it.
                DrawableUtils.clearState(holder.container.getForeground());
            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else if ((swipeState & 2) != 0) {
                bgResId = R.drawable.bg_item_swiping_active_state;
            } else if ((swipeState & 1) != 0) {
                bgResId = R.drawable.bg_item_swiping_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }
            holder.container.setBackgroundResource(bgResId);
        }

        // Both maximums are 0, so a child row cannot slide in either direction, pinned or not.
        holder.setProportionalSwipeAmountModeEnabled(false);
        holder.setMaxLeftSwipeAmount(0.0f);
        holder.setMaxRightSwipeAmount(0.0f);

        if (item.isPinned()) {
        }
        // Children always rest at a slide amount of 0, so a pinned child looks the same as an
        // unpinned one.
        holder.setSwipeItemHorizontalSlideAmount(0.0f);
    }

    /**
     * Fills one group row: the title, an avatar from one of three sources, the about text, the
     * background and expand indicator, and the swipe limits that leave pinned groups slid open.
     * The viewType parameter is not read.
     */
    public void bindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        // 親のデータ要素の設定
        final DragSource.DragGroupItem item = dataProvider.getGroupItem(groupPosition);

        // 親ビューのセットアップ

        // ビューのクリックイベントリスナーを設定
        holder.itemView.setOnClickListener(itemViewClickListener);

        holder.nameView.setText(item.getTitle());

        final ColorDrawable imagePlaceholder = new ColorDrawable(Color.TRANSPARENT);

        // Avatar precedence is the level resource, then description, then subtitle, then the
        // transparent placeholder. The description is passed to Picasso's load as it is, and only the
        // subtitle gets the whitespace check and the lists/swipe_drag_expand/ prefix. As for the
        // child images, the tag keeps a lookup for an earlier item off this view.
        holder.avatarView.setTag(item);
        Picasso.with(holder.avatarView.getContext()).cancelRequest(holder.avatarView);
        if (item.getLevel() != null) {
            // This replaces the item tag with a resource id, so any lookup still pending for this
            // item finds a different tag and returns without touching the avatar.
            holder.avatarView.setTag(R.drawable.ic_avatardiver);
            holder.avatarView.setImageResource(item.getLevel());
        } else if(item.getDescription() != null && !item.getDescription().equals("")){
            // The description is given to Picasso as it is, and after the cancel above this is the
            // only Picasso load for this view.
            Picasso.with(holder.avatarView.getContext()).load(item.getDescription()).fit().into(holder.avatarView);
        } else if (item.getSubtitle() != null){
            if (!item.getSubtitle().replaceAll("\\s+","").equals("")){
                String path = "lists/swipe_drag_expand/" + item.getSubtitle();
                // The placeholder is shown here before the lookup, so the avatar of an earlier
                // item does not stay visible meanwhile.
                holder.avatarView.setImageDrawable(imagePlaceholder);

                com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a(path).c().a(new com.google.android.gms.d.c<Uri>() {
                    String url;
                    @Override
                    public void a(Uri downloadUrl) {
                        // Same reference test as for the child images, so a result that arrives
                        // after the holder was rebound is ignored.
                        if (holder.avatarView.getTag() != item) {
                            return;
                        }
                        url = downloadUrl.toString();
                        Picasso.with(holder.avatarView.getContext()).load(url).fit().into(holder.avatarView);
                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception exception) {
                        if (holder.avatarView.getTag() != item) {
                            return;
                        }
                        holder.avatarView.setImageResource(R.drawable.default_image);
                    }
                });
            }else{
                holder.avatarView.setImageDrawable(imagePlaceholder);
            }
        }else {
            holder.avatarView.setImageDrawable(imagePlaceholder);
        }

        // aboutView is set on every bind, so a recycled holder never keeps an earlier group's
        // text.
        holder.aboutView.setText(item.getEmail());
        // set background resource (target view ID: container)
        final int dragState = holder.getDragStateFlags();
        // This is the value last stored through setExpandStateFlags on the holder.
        final int expandState = holder.getExpandStateFlags();
        final int swipeState = holder.getSwipeStateFlags();

        // Groups also test the expand flags, so a change in expand state alone is enough to update
        // the background and indicator.
        if (((dragState & 0x80000000) != 0) ||
                ((expandState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            final boolean isExpanded;
            // animateIndicator comes from bit 8 of the expand flags and isExpanded from bit 4, and
            // both are passed on to the indicator.
            final boolean animateIndicator = ((expandState & 8) != 0);

            if ((dragState & 2) != 0) {
                // As for children, only the active drag case clears the container's foreground
                // state. Groups do not change the background for drag or swipe.
                DrawableUtils.clearState(holder.container.getForeground());
            }

            isExpanded = (expandState & 4) != 0;

            // Groups always get the white background inside this block, whatever the drag or swipe
            // state.
            holder.container.setBackgroundResource(R.color.backgroundColorWhite);

            // set expand/collapse indicator state
            holder.indicator.setExpandedState(isExpanded, animateIndicator);
        }

        // 145 dp in pixels. For example, at a density of 2.0 this is 290 px. Pinned groups pass
        // -290 to setSwipeItemHorizontalSlideAmount below and unpinned groups pass 0.
        final float maxTranslationX = holder.itemView.getResources().getDisplayMetrics().density * 145;

        // Unlike children, groups may slide left by up to maxTranslationX and not to the right,
        // which leaves room for the behind views.
        holder.setProportionalSwipeAmountModeEnabled(false);
        holder.setMaxLeftSwipeAmount(-maxTranslationX);
        holder.setMaxRightSwipeAmount(0.0f);
        holder.setSwipeItemHorizontalSlideAmount(item.isPinned() ? -maxTranslationX : 0.0f);
    }


    /**
     * Any child may be dropped at any position, including in another group.
     */
    @Override
    public boolean onCheckChildCanDrop(int groupPositionDragged, int childPositionDragged,
            int groupPositionTarget, int childPositionTarget) {
        return true;
    }

    /**
     * The cast holds because child holders only come from onCreateChildViewHolder.
     */
    @Override
    public boolean onCheckChildCanStartDrag(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;
        return canStartChildDrag(myHolder, groupPosition, childPosition, x, y);
    }

    /**
     * The cast holds because group holders only come from onCreateGroupViewHolder.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean isSwiping) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        return canExpandOrCollapseGroup(myHolder, groupPosition, x, y, isSwiping);
    }

    /**
     * Converts the touch point into the container's coordinates and asks whether it falls on the
     * drag handle, so a child drag starts only from its handle.
     */
    public boolean canStartChildDrag(ChildViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        final View containerView = holder.container;
        final View dragHandleView = holder.dragHandle;

        // The offset is the container's left plus its translation rounded by adding 0.5 and
        // truncating. With left 16 and translationX 10.6 the offset is 16 + 11 = 27, so a touch at
        // x 60 is tested at 33.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    /**
     * Same handle test as for children, applied to a group row. It decides both whether a group
     * drag starts and which swipe value getGroupSwipeFlags returns.
     */
    public boolean canStartGroupDrag(GroupViewHolder holder, int groupPosition, int x, int y) {
        final View containerView = holder.container;
        final View dragHandleView = holder.dragHandle;

        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    /**
     * Decides whether a tap toggles the group. The pinned check reads the data item, so it holds
     * even before the row is rebound after a pin.
     */
    public boolean canExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean isSwiping) {
        // ピン止め済み、または無効なアイテムはスワイプを開始しない
        if (dataProvider.getGroupItem(groupPosition).isPinned()) {
            return false;
        }
        // Pinned groups, and rows that are disabled or not clickable, never expand or collapse,
        // wherever the touch lands.
        if ((holder.itemView.isEnabled() == false) || (holder.itemView.isClickable() == false)) {
            return false;
        }

        final View containerView = holder.container;
        final View dragHandleView = holder.dragHandle;

        // Same offset as the drag test, so the handle area counts the same way in both checks.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        // This is the inverse of the drag test. A touch on the drag handle never expands or
        // collapses the group, and a touch anywhere else in the row does.
        return !ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    /**
     * Passes dataProvider's loaded state through unchanged.
     */
    public int getLoadedState() {
        return dataProvider.getLoadedState();
    }

    @Override
    public int onGetChildItemSwipeReactionType(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        // The cast holds because child holders only come from onCreateChildViewHolder.
        final ChildViewHolder myHolder = (ChildViewHolder) holder;
        return getChildSwipeFlags(myHolder, groupPosition, childPosition, x, y);
    }

    /**
     * A touch on the drag handle returns 0 and any other touch returns 8194, so swiping and
     * dragging start from different parts of the row.
     */
    public int getChildSwipeFlags(ChildViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        return canStartChildDrag(holder, groupPosition, childPosition, x, y) ?
                0 : 8194;
    }

    /**
     * Same rule as for children: 0 on the drag handle, 8194 anywhere else in the group row.
     */
    public int getGroupSwipeFlags(GroupViewHolder holder, int groupPosition, int x, int y) {
        return canStartGroupDrag(holder, groupPosition, x, y) ?
                0 : 8194;
    }

    @Override
    public ItemDraggableRange onGetChildItemDraggableRange(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;
        return getChildDragInfo(myHolder, groupPosition, childPosition);
    }

    /**
     * Hands both position pairs to dataProvider.moveRange, which does the actual move. The adapter
     * keeps no copy that needs updating.
     */
    @Override
    public void onMoveChildItem(int groupPositionDragged, int childPositionDragged, int groupPositionTarget, int childPositionTarget) {
        // データ要素を移動

        dataProvider.moveRange(
                groupPositionDragged, childPositionDragged,
                groupPositionTarget, childPositionTarget);
    }

    /**
     * The body is empty, and onSetChildItemSwipeBackground calls it, so child swipe backgrounds
     * are left as they are.
     */
    public void onChildDragEnded(ChildViewHolder holder, int groupPosition, int childPosition, int result) {
    }

    /**
     * Only an expandState of exactly 0 hides the behind views, and any other value, negative ones
     * included, shows them.
     */
    public void setBehindViewsVisibility(GroupViewHolder holder, int groupPosition, int expandState) {
        if (expandState == 0) {
            holder.behindViews.setVisibility(View.GONE);
        } else {
            holder.behindViews.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast holds because group holders only come from onCreateGroupViewHolder.
     */
    @Override
    public boolean onCheckGroupCanStartDrag(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int x, int y) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        return canStartGroupDrag(myHolder, groupPosition, x, y);
    }

    @Override
    public int getGroupCount() {
        // The group count is dataProvider's item count, so each item there is one group.
        return dataProvider.getItemCount();
    }

    @Override
    public ItemDraggableRange onGetGroupItemDraggableRange(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        return getGroupDragInfo(myHolder, groupPosition);
    }

    /**
     * The third argument is passed on as the result that createGroupSwipeAction switches on.
     */
    @Override
    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction onSwipeGroupItem(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        return createGroupSwipeAction(myHolder, groupPosition, childPosition);
    }

    @Override
    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction onSwipeChildItem(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int result) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;
        return createChildSwipeAction(myHolder, groupPosition, childPosition, result);
    }

    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction createChildSwipeAction(ChildViewHolder holder, int groupPosition, int childPosition, int result) {
        switch (result) {
            // A left swipe always creates a pin action. A right swipe creates an unpin action only
            // for a pinned child. Any other result, or a right swipe on an unpinned child, returns
            // null and no action runs.
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                return new PinChildAction(this, groupPosition, childPosition);
            case SwipeableItemConstants.RESULT_SWIPED_RIGHT:
                if (dataProvider.getItem(groupPosition, childPosition).isPinned()) {
                    return new UnpinChildAction(this, groupPosition, childPosition);
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * Follows the same rule as createChildSwipeAction: a left swipe always gives a pin action, a
     * right swipe gives an unpin action only for a pinned group, and anything else gives null.
     */
    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction createGroupSwipeAction(GroupViewHolder holder, int groupPosition, int result) {
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                return new PinGroupAction(this, groupPosition);
            case SwipeableItemConstants.RESULT_SWIPED_RIGHT:
                if (dataProvider.getGroupItem(groupPosition).isPinned()) {
                    return new UnpinGroupAction(this, groupPosition);
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * The expandState value that arrives here is what setBehindViewsVisibility compares with 0.
     */
    @Override
    public void onSetGroupItemSwipeBackground(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int expandState) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        setBehindViewsVisibility(myHolder, groupPosition, expandState);
    }

    @Override
    public void onSetChildItemSwipeBackground(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int result) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;
        onChildDragEnded(myHolder, groupPosition, childPosition, result);
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Children are counted per group by dataProvider.
        return dataProvider.getChildCount(groupPosition);
    }

    @Override
    public int onGetGroupItemSwipeReactionType(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int x, int y) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        return getGroupSwipeFlags(myHolder, groupPosition, x, y);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids and group ids both come from getDuration, so a child and a group can share an
        // id when their durations match.
        return dataProvider.getItem(groupPosition, childPosition).getDuration();
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    /**
     * Every child uses view type 0, so every child row has the same layout and holder type.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Like child ids, group ids come from getDuration and are only stable while that value
        // does not change.
        return dataProvider.getGroupItem(groupPosition).getDuration();
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // Every group uses view type 0 as well.
        return 0;
    }

    @Override
    public boolean onCheckGroupCanDrop(int groupPositionDragged, int groupPositionTarget) {
        // Any group may be dropped at any group position.
        return true;
    }

    @Override
    public void onMoveGroupItem(int groupPositionDragged, int groupPositionTarget) {
        // Reordering is left to dataProvider.moveGroupItem.
        dataProvider.moveGroupItem(groupPositionDragged, groupPositionTarget);
    }

    // Rebinding at drag start and end lets the rows show their drag state backgrounds.
    @Override
    public void onGroupDragStarted(int groupPosition) {
        notifyDataSetChanged();
    }

    @Override
    public void onChildDragStarted(int groupPosition, int childPosition) {
        notifyDataSetChanged();
    }

    @Override
    public void onGroupDragFinished(int fromGroupPosition, int toGroupPosition, boolean result) {
        notifyDataSetChanged();
    }

    @Override
    public void onChildDragFinished(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition, boolean result) {
        notifyDataSetChanged();
    }

    /**
     * No work is done when a group swipe starts.
     */
    @Override
    public void onSwipeGroupItemStarted(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition) {
    }

    /**
     * No work is done when a child swipe starts either.
     */
    @Override
    public void onSwipeChildItemStarted(android.support.v7.widget.RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
    }

    /**
     * Pins one group when it is swiped left. It first records in onPerformAction whether the flag
     * changed, then reports it to the listener in onSlideAnimationEnd, and drops the adapter in
     * onCleanUp.
     */
    private static class PinGroupAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection {
        /**
         * Not final because onCleanUp clears it.
         */
        private DraggableExpandAdapter adapter;
        private final int groupPosition;
        private boolean didChange;

        PinGroupAction(DraggableExpandAdapter adapter, int groupPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            // The item is fetched by the position captured when the action was built, so it is
            // whatever group dataProvider holds there at perform time.
            final DragSource.DragGroupItem itemG = adapter.dataProvider.getGroupItem(groupPosition);
            // Only an unpinned group changes. didChange records this, so the listener in onSlideAnimationEnd() fires
            // only when the pinned flag really flipped.
            if (!itemG.isPinned()){
                itemG.setPinned(true);
                // The flag is updated first, then expandableItemManager receives the group position. An
                // already pinned group gets no call at all.
                adapter.expandableItemManager.notifyGroupItemChanged(groupPosition);
                didChange = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

            // Both checks are needed: didChange skips groups that were already pinned, and the
            // null test covers a listener that was never set.
            if (didChange && (adapter.pinListener != null)) {
                adapter.pinListener.onGroupPinned(groupPosition);
            }
        }

        /**
         * Drops the adapter reference, so the action no longer holds the adapter after onCleanUp(). Any
         * later onPerformAction() or onSlideAnimationEnd() on the same instance would hit a null adapter.
         */
        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }
    }

    /**
     * Unpins a pinned group when it is swiped right. It keeps no didChange and sends no listener
     * callback, because PinListener has no unpin method.
     */
    private static class UnpinGroupAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault {
        private DraggableExpandAdapter adapter;
        private final int groupPosition;

        UnpinGroupAction(DraggableExpandAdapter adapter, int groupPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            // The pinned test makes the action a no-op for a group that was unpinned after the
            // action was created.
            final DragSource.DragGroupItem itemG = adapter.dataProvider.getGroupItem(groupPosition);
            if (itemG.isPinned()){
                itemG.setPinned(false);
                adapter.expandableItemManager.notifyGroupItemChanged(groupPosition);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Releases the adapter as PinGroupAction does.
            adapter = null;
        }
    }
    /**
     * Child counterpart of PinGroupAction. It pins one child and notifies onChildPinned only
     * if the flag flipped.
     */
    private static class PinChildAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection {
        private DraggableExpandAdapter adapter;
        private final int groupPosition;
        private final int childPosition;
        private boolean didChange;

        PinChildAction(DraggableExpandAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            // The item is fetched by the positions captured at creation, as in the group action.
            final DragSource.DragChildItem item = adapter.dataProvider.getItem(groupPosition, childPosition);
            if (!item.isPinned()){
                // 子をピン止めする
                item.setPinned(true);
                adapter.expandableItemManager.notifyChildItemChanged(groupPosition, childPosition);
                didChange = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

            // Fires onChildPinned only after a real change, and only if a listener is set.
            if (didChange && (adapter.pinListener != null)) {
                adapter.pinListener.onChildPinned(groupPosition, childPosition);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Releases the adapter in the same way.
            adapter = null;
        }
    }

    /**
     * Child counterpart of UnpinGroupAction. It unpins the child and passes group and child
     * positions to expandableItemManager.
     */
    private static class UnpinChildAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault {
        private DraggableExpandAdapter adapter;
        private final int groupPosition;
        private final int childPosition;

        UnpinChildAction(DraggableExpandAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            // Reads the child at the stored positions. Only a child that is still pinned is
            // changed and notified.
            final DragSource.DragChildItem item = adapter.dataProvider.getItem(groupPosition, childPosition);

            if (item.isPinned()){
                // ピン止めを解除する
                item.setPinned(false);
                adapter.expandableItemManager.notifyChildItemChanged(groupPosition, childPosition);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Clears the adapter reference as the other actions do.
            adapter = null;
        }
    }

    /**
     * Holds every group and child. The bind methods, the id and count methods and all four swipe
     * actions read it, and the pin actions write the pinned flag of its items.
     */
    private DragSource dataProvider;
    /**
     * Receives the change notices after a pin or unpin, so the affected row is rebound with its
     * new slide amount.
     */
    private final RecyclerViewExpandableItemManager expandableItemManager;

    /**
     * Stays null until setPinListener is called, and every use of it checks for null first.
     */
    private PinListener pinListener;
    /**
     * Shared by the item views of every group and child row.
     */
    private View.OnClickListener itemViewClickListener;
    /**
     * Shared by the containers of child rows only.
     */
    private View.OnClickListener containerClickListener;

}
