/*
 * Adapts an ExpandableSource into group and child rows for an expandable RecyclerView, reading
 * counts, stable IDs and items straight from the source, with one view type per row kind. Group
 * rows show three texts and an avatar taken from a resource ID, a Picasso load of the email value,
 * or a storage lookup keyed by the phone value; child rows show two texts. The library's
 * expand-state flags drive the group indicator, and a group may toggle only when its source item
 * is not selected and its row is enabled and clickable. getDataCount exposes the source's loaded
 * state to the polling timer.
 */
package com.ixmera.android.uiapptemplate2.expandable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.squareup.picasso.Picasso;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.ExpandableSource;
import com.ixmera.android.uiapptemplate2.widget.ExpandableItemIndicator;

class ExpandableGroupAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter {

    /**
     * Every count, ID and bound value is read from this source at call time, so the adapter keeps
     * no data of its own.
     */
    private ExpandableSource dataSource;

    /**
     * Looks up the views of both row kinds in every holder, so fields whose IDs are absent from
     * the inflated layout stay null; group binding reads only the group fields and child binding
     * only the child fields.
     */
    public static abstract class BaseViewHolder extends AbstractExpandableItemViewHolder {
        public FrameLayout containerLayout;
        public TextView groupYearText;
        public TextView groupEmailText;
        public TextView groupNameText;
        public ImageView avatarImage;

        public TextView childNameText;
        public TextView childTelephoneText;

        public BaseViewHolder(View v) {
            super(v);

            containerLayout = (FrameLayout) v.findViewById(R.id.container);
            groupYearText = (TextView) v.findViewById(R.id.textGroupYear);
            groupEmailText = (TextView) v.findViewById(R.id.textGroupEmail);
            groupNameText = (TextView) v.findViewById(R.id.textName);
            avatarImage = (ImageView) v.findViewById(R.id.imageAvatar);

            childNameText = (TextView) v.findViewById(R.id.textChildName);
            childTelephoneText = (TextView) v.findViewById(R.id.textChildTelephone);

        }
    }

    /**
     * Adds the expand indicator, which bindGroupViewHolder updates from the expand-state flags.
     */
    public static class GroupViewHolder extends BaseViewHolder {
        public ExpandableItemIndicator indicator;

        public GroupViewHolder(View v) {
            super(v);
            indicator = (ExpandableItemIndicator) v.findViewById(R.id.indicator);
        }
    }

    public static class ChildViewHolder extends BaseViewHolder {

        public ChildViewHolder(View v) {
            super(v);
        }
    }

    /**
     * getGroupId and getChildId pass the items' own IDs through, so those IDs must be unique and
     * fixed for each item.
     */
    public ExpandableGroupAdapter(ExpandableSource dataSource) {
        this.dataSource = dataSource;

        // Expandable adapters require stable IDs.
        setHasStableIds(true);
    }

    /**
     * Returns the source's loaded state rather than an item count; ExpandTimerRunnable treats a
     * value of 1 as the cue to refresh and stop polling.
     */
    public int getDataCount() {
        return dataSource.getLoadedState();
    }

    @Override
    public int getGroupCount() {
        return dataSource.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return dataSource.getChildrenCount(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return dataSource.getGroup(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return dataSource.getChild(groupPosition, childPosition).getId();
    }

    /**
     * Every group and every child uses type 0, so each row kind has one layout and the create
     * methods ignore viewType.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * The casts in the bind methods rely on these creators returning GroupViewHolder for groups
     * and ChildViewHolder for children.
     */
    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false so the RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.list_group_item_expand, parent, false);

        return new GroupViewHolder(view);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.list_item_expand, parent, false);

        return new ChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupViewHolder((GroupViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    /**
     * Picks the avatar in priority order: a resource ID if set, else the email value as an image
     * location, else a storage lookup when the phone value has non-whitespace text, else a blank
     * drawable. The avatar's tag records which item the row now shows.
     */
    public void bindGroupViewHolder(final GroupViewHolder holder, int groupPosition, int viewType) {
        // group item
        final ExpandableSource.ItemBase item = dataSource.getGroup(groupPosition);

        holder.groupNameText.setText(item.getTitle());
        holder.groupEmailText.setText(item.getSubtitle());
        holder.groupYearText.setText(item.getDescription());

        // A transparent placeholder used to blank the avatar whenever no image applies, so a
        // recycled row doesn't keep the previous picture.
        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);

        // A load still pending for an earlier item is cancelled, and a storage lookup's result is
        // dropped once the avatar is tagged with another item.
        Picasso.with(holder.avatarImage.getContext()).cancelRequest(holder.avatarImage);
        if (item.getImageRes() != null) {
            // The resource branch tags the view with a drawable ID instead of the item, so any
            // storage callback still pending for this view sees a different tag and returns.
            holder.avatarImage.setTag(R.drawable.ic_avatardiver);
            holder.avatarImage.setImageResource(item.getImageRes());
        } else if (item.getEmail() != null && !item.getEmail().equals("")) {
            holder.avatarImage.setTag(item);
            Picasso.with(holder.avatarImage.getContext()).load(item.getEmail()).fit().into(holder.avatarImage);
        } else {
            holder.avatarImage.setTag(item);
            if (item.getPhone() != null) {
                // replaceAll removes all whitespace, so a phone value of only spaces counts as
                // empty and gets the blank drawable.
                if (!item.getPhone().replaceAll("\\s+", "").equals("")) {

                    // The previous row's picture is cleared while the lookup runs.
                    holder.avatarImage.setImageDrawable(color);
                    // Resolve the image's download URL from storage, then load it
                    com.google.firebase.storage.FirebaseStorage.getInstance().getReference()
                            .a("lists/expandable/" + item.getPhone()).c()
                            .a(new com.google.android.gms.d.c<Uri>() {
                                String downloadUrl;

                                @Override
                                public void a(Uri dlUrl) {
                                    // The check compares object identity, so a rebind to an equal
                                    // but distinct item object also discards this result.
                                    if (holder.avatarImage.getTag() != item) {
                                        return;
                                    }
                                    downloadUrl = dlUrl.toString();
                                    Picasso.with(holder.avatarImage.getContext()).load(downloadUrl).fit().into(holder.avatarImage);
                                }
                            })
                            .a(new com.google.android.gms.d.b() {
                                @Override
                                public void a(Exception exception) {
                                    if (holder.avatarImage.getTag() != item) {
                                        return;
                                    }
                                    // A failed lookup shows default_image, but only while the row
                                    // still shows this item.
                                    holder.avatarImage.setImageResource(R.drawable.default_image);
                                }
                            });

                } else {
                    holder.avatarImage.setImageDrawable(color);
                }
            } else {
                holder.avatarImage.setImageDrawable(color);
            }
        }

        // canExpandOrCollapseGroup refuses to toggle a row that is not clickable, so this must
        // stay true for groups to open.
        holder.itemView.setClickable(true);

        // set indicator (expand state)
        final int expandState = holder.getExpandStateFlags();

        // The indicator is touched only when the flags mark the state as updated, and it animates
        // only when the expanded state itself changed; a plain rebind sets it without animation.
        if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            boolean isExpanded;
            boolean animateIndicator = ((expandState & ExpandableItemConstants.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0);

            if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) == 0) {
                isExpanded = false;
            } else {
                isExpanded = true;
            }

            holder.indicator.setExpandedState(isExpanded, animateIndicator);
        }

    }

    /**
     * Shows the child item's title in the name field and its name in the telephone field.
     */
    public void bindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final ExpandableSource.ChildItem item = dataSource.getChild(groupPosition, childPosition);

        System.out.println(item.getTitle());
        System.out.println("opa");
        System.out.println(item.getName());

        holder.childNameText.setText(item.getTitle());
        holder.childTelephoneText.setText(item.getName());
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canExpandOrCollapseGroup((GroupViewHolder) holder, groupPosition, x, y, expand);
    }

    /**
     * Returning false stops a tap from toggling: a group marked selected in the source, or a
     * disabled or non-clickable row, never expands or collapses this way. x, y and expand are
     * ignored.
     */
    public boolean canExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return !dataSource.getGroup(groupPosition).isSelected() && holder.itemView.isEnabled() && holder.itemView.isClickable();
    }
}
