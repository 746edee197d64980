package com.ixmera.android.uiapptemplate2.adapter3;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ag;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.a.a.d.j;
import com.b.a.a.a.e.i;
import com.b.a.a.a.e.l;
import com.c.a.t;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.DragSource;
import com.ixmera.android.uiapptemplate2.utils.DrawableUtils;
import com.ixmera.android.uiapptemplate2.utils.ViewUtils;
import com.ixmera.android.uiapptemplate2.widget.ExpandableItemIndicator;

/**
 * Adapter over a DragSource with groups and children. Swiping a row pins or unpins it, and whole
 * groups or single children can be dragged to new positions.
 */
class DraggableExpandAdapter
        extends com.b.a.a.a.h.c
        implements com.b.a.a.a.e.d, i {



    public DraggableExpandAdapter(l swipeManager, DragSource dataProvider) {
        this.swipeManager = swipeManager;
        this.dataProvider = dataProvider;



        // The listeners are created once here and shared by every bound row, so binding never
        // allocates new listener objects.
        expandClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpandClick(v);
            }
        };

        collapseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollapseClick(v);
            }
        };

        b(true);
    }

    /**
     * Clicks are ignored until setExpandListener has been called with a non-null listener.
     */
    private void onExpandClick(View v) {
        if (expandListener != null) {
            expandListener.onExpandToggle(v, true);
        }
    }

    private void onCollapseClick(View v) {
        if (expandListener != null) {
            expandListener.onExpandToggle(com.b.a.a.a.h.h.b(v), false);
        }
    }

    /**
     * onGroupExpanded and onChildExpanded are only called by the expand actions, after they
     * actually changed an item's pinned flag.
     */
    public interface ExpandListener {
        void onGroupExpanded(int groupPosition);
        void onChildExpanded(int groupPosition, int childPosition);
        void onExpandToggle(View v, boolean expand);
    }

    public j getChildDragInfo(ChildViewHolder holder, int groupPosition, int childPosition) {
        return null;
    }

    public j getGroupDragInfo(GroupViewHolder holder, int groupPosition) {
        return null;
    }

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

    @Override
    public void a(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int childPosition) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;

        bindGroupViewHolder(myHolder, groupPosition, childPosition);
    }

    @Override
    public void a(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int childPosition, int viewType) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;

        bindChildViewHolder(myHolder, groupPosition, childPosition, viewType);
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    public static abstract class BaseViewHolder extends com.b.a.a.a.h.b implements com.b.a.a.a.e.f {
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
         * Holds the value given to c(int) and returned by y(). It is kept per holder, so it stays
         * with the view when the holder is rebound.
         */
        private int dragState;

        public BaseViewHolder(View v) {
            super(v);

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
        public void c(int dragState) {
            this.dragState = dragState;
        }

        @Override
        public int y() {
            return dragState;
        }

        @Override
        public View z() {
            return container;
        }
    }

    /**
     * Only group rows look up the indicator and behind_views. On a ChildViewHolder these fields
     * stay null.
     */
    public static class GroupViewHolder extends BaseViewHolder {
        public ExpandableItemIndicator indicator;

        public GroupViewHolder(View v) {
            super(v);
            indicator = (ExpandableItemIndicator) v.findViewById(R.id.indicator);
            behindViews = (RelativeLayout) v.findViewById(R.id.behind_views);
        }
    }

    public static class ChildViewHolder extends BaseViewHolder {
        public ChildViewHolder(View v) {
            super(v);
        }
    }

    public void bindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // 子のデータ要素を設定
        final DragSource.DragItemGroup item = dataProvider.getItem(groupPosition, childPosition);

        // 子ビューの設定

        // ビューのクリックイベントリスナーを設定
        holder.a_4.setOnClickListener(expandClickListener);
        holder.container.setOnClickListener(collapseClickListener);

        holder.titleView.setText(item.getTitle());
        holder.aboutExtendedView.setText(item.getEmail());
        holder.data1View.setText(item.getPhone());
        holder.data2View.setText(item.getAddress());

        final ColorDrawable imagePlaceholder = new ColorDrawable(Color.TRANSPARENT);

        // A non-null getOrder is used directly as a drawable resource id, and the remote name is
        // not consulted.
        if (item.getOrder() != null) {
            holder.image1View.setImageResource(item.getOrder());
        } else{
            holder.image1View.setTag(R.drawable.ic_avatarshowman);
            // Precedence for image1 is the getOrder resource, then a remote name in extraOne, then
            // a transparent placeholder. A name that is only whitespace, such as "  ", counts as
            // absent.
            if (item.getExtraOne() != null) {
                if (!item.getExtraOne().replaceAll("\\s+","").equals("")){
                    // Remote names are always looked up under lists/swipe_drag_expand/. The lookup
                    // is asynchronous, so the image arrives after bind returns.
                    String path = "lists/swipe_drag_expand/" + item.getExtraOne();

                    com.google.firebase.a.a.a().c().a(path).c().a(new com.google.android.gms.d.c<Uri>() {
                        String url;
                        @Override
                        public void a(Uri downloadUrl) {
                            url = downloadUrl.toString();
                            t.a(holder.image1View.getContext()).a(url).a().a(holder.image1View);
                        }
                    }).a(new com.google.android.gms.d.b() {
                        // On failure the view shows default_image, not the transparent
                        // placeholder.
                        @Override
                        public void a(Exception exception) {
                            holder.image1View.setImageResource(R.drawable.default_image);
                        }
                    });
                }else{
                    // An extraOne that is empty or only whitespace shows the transparent
                    // placeholder, not default_image.
                    holder.image1View.setImageDrawable(imagePlaceholder);
                }
            } else {
                holder.image1View.setImageDrawable(imagePlaceholder);
            }
        }

        if (item.getRank() != null) {
            holder.image2View.setImageResource(item.getRank());
        } else {
            // Unlike image1, image2 is cleared to the placeholder before the remote lookup starts,
            // so it stays transparent until the lookup succeeds or fails.
            holder.image2View.setImageDrawable(imagePlaceholder);
            if (item.getExtraTwo() != null) {
                if (!item.getExtraTwo().replaceAll("\\s+","").equals("")){
                    String path = "lists/swipe_drag_expand/" + item.getExtraTwo();

                    com.google.firebase.a.a.a().c().a(path).c().a(new com.google.android.gms.d.c<Uri>() {
                        String url;
                        @Override
                        public void a(Uri downloadUrl) {
                            url = downloadUrl.toString();
                            t.a(holder.image2View.getContext()).a(url).a().a(holder.image2View);
                        }
                    }).a(new com.google.android.gms.d.b() {
                        @Override
                        public void a(Exception exception) {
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
        final int dragState = holder.c_();
        final int swipeState = holder.b();

        // The background is only changed when the top bit of either state is set. Otherwise the
        // row keeps whatever background it already has.
        if (((dragState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            int bgResId;
            // Order decides which background wins. Bit 2 of the drag state is tested before bit 1,
            // and drag bits before swipe bits. For example, a drag state of 0x80000003 gives the
            // active-dragging background, whatever the swipe state holds.
            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;

                // Only the active-drag case clears the foreground state of the container.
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

        holder.a_(false);
        holder.c(0.0f);
        holder.d(0.0f);

        if (item.isPinned()) {
        }
        // Child rows always pass 0 here, whatever their pinned flag.
        holder.a(0.0f);
    }

    public void bindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        // 親のデータ要素の設定
        final DragSource.DragChildItem item = dataProvider.getGroupItem(groupPosition);

        // 親ビューのセットアップ

        // ビューのクリックイベントリスナーを設定
        holder.a_4.setOnClickListener(expandClickListener);

        holder.nameView.setText(item.getTitle());

        final ColorDrawable imagePlaceholder = new ColorDrawable(Color.TRANSPARENT);

        // Avatar precedence is the level resource, then description, then subtitle, then the
        // transparent placeholder. The description is passed to t.a(...) as it is, and only the
        // subtitle gets the whitespace check and the lists/swipe_drag_expand/ prefix.
        if (item.getLevel() != null) {
            holder.avatarView.setTag(R.drawable.ic_avatardiver);
            holder.avatarView.setImageResource(item.getLevel());
        } else if(item.getDescription() != null && !item.getDescription().equals("")){
            t.a(holder.avatarView.getContext()).a(item.getDescription()).a().a(holder.avatarView);
        } else if (item.getSubtitle() != null){
            if (!item.getSubtitle().replaceAll("\\s+","").equals("")){
                String path = "lists/swipe_drag_expand/" + item.getSubtitle();

                com.google.firebase.a.a.a().c().a(path).c().a(new com.google.android.gms.d.c<Uri>() {
                    String url;
                    @Override
                    public void a(Uri downloadUrl) {
                        url = downloadUrl.toString();
                        t.a(holder.avatarView.getContext()).a(url).a().a(holder.avatarView);
                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception exception) {
                        holder.avatarView.setImageResource(R.drawable.default_image);
                    }
                });
            }else{
                holder.avatarView.setImageDrawable(imagePlaceholder);
            }
        }else {
            holder.avatarView.setImageDrawable(imagePlaceholder);
        }

        holder.aboutView.setText(item.getEmail());
        // set background resource (target view ID: container)
        final int dragState = holder.c_();
        // This is the value last stored through c(int) on the holder.
        final int expandState = holder.y();
        final int swipeState = holder.b();

        if (((dragState & 0x80000000) != 0) ||
                ((expandState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            final boolean isExpanded;
            // In this state value, bit 8 decides whether the indicator animates and bit 4 whether
            // it shows as expanded. For example, 0x8000000C shows it expanded with animation.
            final boolean animateIndicator = ((expandState & 8) != 0);

            if ((dragState & 2) != 0) {
                DrawableUtils.clearState(holder.container.getForeground());
            }

            isExpanded = (expandState & 4) != 0;

            // Whenever any top bit is set, groups always get the white background, unlike
            // children, which pick a state background.
            holder.container.setBackgroundResource(R.color.backgroundColorWhite);

            // set expand/collapse indicator state
            holder.indicator.setExpandedState(isExpanded, animateIndicator);
        }

        // 145 dp in pixels. For example, at a density of 2.0 this is 290 px. Pinned groups pass
        // -290 to a(...) below and unpinned groups pass 0.
        final float maxTranslationX = holder.a_4.getResources().getDisplayMetrics().density * 145;

        holder.a_(false);
        holder.c(-maxTranslationX);
        holder.d(0.0f);
        holder.a(item.isPinned() ? -maxTranslationX : 0.0f);
    }


    @Override
    public boolean a(int groupPositionDragged, int childPositionDragged,
            int groupPositionTarget, int childPositionTarget) {
        return true;
    }

    @Override
    public boolean a(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int childPosition, int x, int y) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;
        return canStartChildDrag(myHolder, groupPosition, childPosition, x, y);
    }

    @Override
    public boolean a(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int x, int y, boolean isSwiping) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        return canStartGroupSwipe(myHolder, groupPosition, x, y, isSwiping);
    }

    public boolean canStartChildDrag(ChildViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        final View containerView = holder.container;
        final View dragHandleView = holder.dragHandle;

        // Moves the touch point into the container's own coordinates. The (int)(v + 0.5f) step
        // rounds non-negative values to the nearest pixel, for example 12.6 becomes 13.
        final int offsetX = containerView.getLeft() + (int) (ag.m(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ag.n(containerView) + 0.5f);

        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    public boolean canStartGroupDrag(GroupViewHolder holder, int groupPosition, int x, int y) {
        final View containerView = holder.container;
        final View dragHandleView = holder.dragHandle;

        final int offsetX = containerView.getLeft() + (int) (ag.m(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ag.n(containerView) + 0.5f);

        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    public boolean canStartGroupSwipe(GroupViewHolder holder, int groupPosition, int x, int y, boolean isSwiping) {
        // ピン止め済み、または無効なアイテムはスワイプを開始しない
        if (dataProvider.getGroupItem(groupPosition).isPinned()) {
            return false;
        }
        // Pinned groups, and rows that are disabled or not clickable, never start a swipe,
        // wherever the touch lands.
        if ((holder.a_4.isEnabled() == false) || (holder.a_4.isClickable() == false)) {
            return false;
        }

        final View containerView = holder.container;
        final View dragHandleView = holder.dragHandle;

        final int offsetX = containerView.getLeft() + (int) (ag.m(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ag.n(containerView) + 0.5f);

        // This is the inverse of the drag test. A touch on the drag handle never starts a swipe,
        // and a touch anywhere else in the row does.
        return !ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    public int getGroupCount() {
        return dataProvider.getGroupId();
    }

    @Override
    public int b(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int childPosition, int x, int y) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;
        return getChildSwipeFlags(myHolder, groupPosition, childPosition, x, y);
    }

    public int getChildSwipeFlags(ChildViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        // A touch on the drag handle returns 0. Any other point returns 8194.
        return canStartChildDrag(holder, groupPosition, childPosition, x, y) ?
                0 : 8194;
    }

    public int getGroupSwipeFlags(GroupViewHolder holder, int groupPosition, int x, int y) {
        return canStartGroupDrag(holder, groupPosition, x, y) ?
                0 : 8194;
    }

    @Override
    public j b(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int childPosition) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;
        return getChildDragInfo(myHolder, groupPosition, childPosition);
    }

    @Override
    public void b(int groupPositionDragged, int childPositionDragged, int groupPositionTarget, int childPositionTarget) {
        // データ要素を移動

        dataProvider.moveRange(
                groupPositionDragged, childPositionDragged,
                groupPositionTarget, childPositionTarget);
    }

    public void onChildDragEnded(ChildViewHolder holder, int groupPosition, int childPosition, int result) {
    }

    public void setBehindViewsVisibility(GroupViewHolder holder, int groupPosition, int expandState) {
        // Any non-zero state shows the views behind the row. Only exactly 0 hides them.
        if (expandState == 0) {
            holder.behindViews.setVisibility(View.GONE);
        } else {
            holder.behindViews.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean b(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int x, int y) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        return canStartGroupDrag(myHolder, groupPosition, x, y);
    }

    @Override
    public int c() {
        return dataProvider.getItemCount();
    }

    @Override
    public j c(android.support.v7.widget.RecyclerView.w holder, int groupPosition) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        return getGroupDragInfo(myHolder, groupPosition);
    }

    @Override
    public com.b.a.a.a.f.a.a c(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int childPosition) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        return createGroupSwipeAction(myHolder, groupPosition, childPosition);
    }

    @Override
    public com.b.a.a.a.f.a.a c(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int childPosition, int result) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;
        return createChildSwipeAction(myHolder, groupPosition, childPosition, result);
    }

    public com.b.a.a.a.f.a.a createChildSwipeAction(ChildViewHolder holder, int groupPosition, int childPosition, int result) {
        switch (result) {
            // Result 2 always creates an expand action. Result 4 creates a collapse action only
            // for a pinned child. Any other result, or 4 on an unpinned child, returns null and no
            // action runs.
            case 2:
                return new ExpandChildAction(this, groupPosition, childPosition);
            case 4:
                if (dataProvider.getItem(groupPosition, childPosition).isPinned()) {
                    return new CollapseChildAction(this, groupPosition, childPosition);
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * Same rules as for children, applied to the group item.
     */
    public com.b.a.a.a.f.a.a createGroupSwipeAction(GroupViewHolder holder, int groupPosition, int result) {
        switch (result) {
            case 2:
                return new ExpandGroupAction(this, groupPosition);
            case 4:
                if (dataProvider.getGroupItem(groupPosition).isPinned()) {
                    return new CollapseGroupAction(this, groupPosition);
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    @Override
    public void d(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int expandState) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        setBehindViewsVisibility(myHolder, groupPosition, expandState);
    }

    @Override
    public void d(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int childPosition, int result) {
        final ChildViewHolder myHolder = (ChildViewHolder) holder;
        onChildDragEnded(myHolder, groupPosition, childPosition, result);
    }

    @Override
    public int e(int groupPosition) {
        return dataProvider.getChildCount(groupPosition);
    }

    @Override
    public int e(android.support.v7.widget.RecyclerView.w holder, int groupPosition, int x, int y) {
        final GroupViewHolder myHolder = (GroupViewHolder) holder;
        return getGroupSwipeFlags(myHolder, groupPosition, x, y);
    }

    @Override
    public long e(int groupPosition, int childPosition) {
        return dataProvider.getItem(groupPosition, childPosition).getId();
    }

    @Override
    public RecyclerView.w e(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public int f(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long f(int groupPosition) {
        return dataProvider.getGroupItem(groupPosition).getId();
    }

    @Override
    public RecyclerView.w f(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public int g(int groupPosition) {
        return 0;
    }

    @Override
    public boolean g(int groupPositionDragged, int groupPositionTarget) {
        return true;
    }

    @Override
    public void h(int groupPositionDragged, int groupPositionTarget) {
        dataProvider.moveGroup(groupPositionDragged, groupPositionTarget);
    }

    /**
     * Pins a group when a swipe ends with result 2.
     */
    private static class ExpandGroupAction extends com.b.a.a.a.f.a.c {
        private DraggableExpandAdapter adapter;
        private final int groupPosition;
        private boolean didChange;

        ExpandGroupAction(DraggableExpandAdapter adapter, int groupPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
        }

        @Override
        protected void a() {
            super.a();

            final DragSource.DragChildItem itemG = adapter.dataProvider.getGroupItem(groupPosition);
            // Only an unpinned group changes. didChange records this, so the listener in b() fires
            // only when the pinned flag really flipped.
            if (!itemG.isPinned()){
                itemG.setPinned(true);
                // The flag is updated first, then swipeManager receives the group position. An
                // already pinned group gets no call at all.
                adapter.swipeManager.d(groupPosition);
                didChange = true;
            }
        }

        @Override
        protected void b() {
            super.b();

            // Without a listener, or when nothing changed, the action finishes silently.
            if (didChange && (adapter.expandListener != null)) {
                adapter.expandListener.onGroupExpanded(groupPosition);
            }
        }

        /**
         * Drops the adapter reference, so the action no longer holds the adapter after c(). Any
         * later a() or b() on the same instance would hit a null adapter.
         */
        @Override
        protected void c() {
            super.c();
            adapter = null;
        }
    }

    /**
     * Unpins a pinned group. No listener is notified, and a group that is already unpinned is left
     * alone.
     */
    private static class CollapseGroupAction extends com.b.a.a.a.f.a.b {
        private DraggableExpandAdapter adapter;
        private final int groupPosition;

        CollapseGroupAction(DraggableExpandAdapter adapter, int groupPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
        }

        @Override
        protected void a() {
            super.a();

            final DragSource.DragChildItem itemG = adapter.dataProvider.getGroupItem(groupPosition);
            if (itemG.isPinned()){
                itemG.setPinned(false);
                adapter.swipeManager.d(groupPosition);
            }
        }

        @Override
        protected void c() {
            super.c();
            adapter = null;
        }
    }
    /**
     * Child counterpart of ExpandGroupAction. It pins one child and notifies onChildExpanded only
     * if the flag flipped.
     */
    private static class ExpandChildAction extends com.b.a.a.a.f.a.c {
        private DraggableExpandAdapter adapter;
        private final int groupPosition;
        private final int childPosition;
        private boolean didChange;

        ExpandChildAction(DraggableExpandAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        protected void a() {
            super.a();

            final DragSource.DragItemGroup item = adapter.dataProvider.getItem(groupPosition, childPosition);
            if (!item.isPinned()){
                // 子をピン止めする
                item.setPinned(true);
                adapter.swipeManager.b(groupPosition, childPosition);
                didChange = true;
            }
        }

        @Override
        protected void b() {
            super.b();

            if (didChange && (adapter.expandListener != null)) {
                adapter.expandListener.onChildExpanded(groupPosition, childPosition);
            }
        }

        @Override
        protected void c() {
            super.c();
            adapter = null;
        }
    }

    /**
     * Child counterpart of CollapseGroupAction. It unpins the child and passes group and child
     * positions to swipeManager.
     */
    private static class CollapseChildAction extends com.b.a.a.a.f.a.b {
        private DraggableExpandAdapter adapter;
        private final int groupPosition;
        private final int childPosition;

        CollapseChildAction(DraggableExpandAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        protected void a() {
            super.a();
            final DragSource.DragItemGroup item = adapter.dataProvider.getItem(groupPosition, childPosition);

            if (item.isPinned()){
                // ピン止めを解除する
                item.setPinned(false);
                adapter.swipeManager.b(groupPosition, childPosition);
            }
        }

        @Override
        protected void c() {
            super.c();
            adapter = null;
        }
    }

    private DragSource dataProvider;
    private final l swipeManager;

    private ExpandListener expandListener;
    private View.OnClickListener expandClickListener;
    private View.OnClickListener collapseClickListener;

}
