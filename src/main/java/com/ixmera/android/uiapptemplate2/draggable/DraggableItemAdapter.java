/*
 * Supplies the rows of a draggable list backed by a DraggableItemList, with stable ids taken from
 * each item, and answers the drag library's questions about where a drag may start and drop.
 * Binding fills each row's title and avatar from one of three sources: a local resource, a URL
 * loaded with Picasso, or a storage path resolved first into a URI. It then sets the drag icon
 * from the holder's drag-state flags. Moves reorder the list before notifying, and the start and
 * end of every drag rebind all rows.
 */
package com.ixmera.android.uiapptemplate2.draggable;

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
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.squareup.picasso.Picasso;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.DraggableItemList;
import com.ixmera.android.uiapptemplate2.utils.DrawableUtils;
import com.ixmera.android.uiapptemplate2.utils.ViewUtils;
import com.google.android.gms.d.c;

class DraggableItemAdapter extends RecyclerView.Adapter
		implements com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter {

	/**
	 * Holds the row views found by id. The container's position is used to map touches into the
	 * drag handle's coordinates.
	 */
	public static class DraggableViewHolder extends AbstractDraggableItemViewHolder {
		public View dragHandle;
		public TextView dragIcon;
		public TextView title;
		public ImageView avatar;
		public FrameLayout container;

		public DraggableViewHolder(View v) {
			super(v);
			container = (FrameLayout) v.findViewById(R.id.container);
			dragHandle = v.findViewById(R.id.drag_handle);
			dragIcon = (TextView) v.findViewById(R.id.drag_icon);
			title = (TextView) v.findViewById(android.R.id.text1);
			avatar = (ImageView) v.findViewById(R.id.imageAvatar_draggable);
		}
	}

	private DraggableItemList items;

	public DraggableItemAdapter(DraggableItemList list) {
		items = list;

		// With stable ids, RecyclerView identifies each row by the item's getId rather than by its
		// position.
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		return items.getItem(position).getId();
	}

	@Override
	public int getItemCount() {
		return items.getCount();
	}

	public DraggableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_draggable, parent, false);

		return new DraggableViewHolder(v);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public boolean canDragItem(DraggableViewHolder holder, int position, int x, int y) {
		final View container = holder.container;
		final View dragHandle = holder.dragHandle;

		// Touch coordinates are given relative to the row, so the container's left and top plus
		// its rounded translation are subtracted before the handle is hit-tested. For example,
		// left 16 and translationX 4.7 give an offset of 16 + 5 = 21, so a touch at x 60 becomes
		// 39.
		final int offsetX = container.getLeft() + (int) (ViewCompat.getTranslationX(container) + 0.5f);
		final int offsetY = container.getTop() + (int) (ViewCompat.getTranslationY(container) + 0.5f);

		return ViewUtils.hitTest(dragHandle, x - offsetX, y - offsetY);
	}

	@Override
	public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
		return canDragItem((DraggableViewHolder) holder, position, x, y);
	}

	/**
	 * Every target position is accepted as a drop.
	 */
	@Override
	public boolean onCheckCanDrop(int i, int i1) {
		return true;
	}

	/**
	 * Returns null for every holder and position.
	 */
	public ItemDraggableRange getItemDraggableRange(DraggableViewHolder holder, int position) {

		return null;
	}

	@Override
	public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
		return getItemDraggableRange((DraggableViewHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((DraggableViewHolder) holder, position);
	}

	public void bindViewHolder(final DraggableViewHolder holder, int position) {
		final DraggableItemList.DraggableItem item = items.getItem(position);

		holder.title.setText(item.getText());

		// A transparent drawable, shown when the item has no usable image path.
		final ColorDrawable imagePlaceholder = new ColorDrawable(Color.TRANSPARENT);

		// drag state flags of this holder
		final int dragState = holder.getDragStateFlags();

		// The image is only (re)loaded when bit 1 of the flags is clear; otherwise the avatar
		// keeps what it already shows.
		if ((dragState & 1) == 0) {
			// A load still pending for an earlier item is cancelled, and a storage lookup's result
			// is dropped once the avatar is tagged with another item.
			Picasso.with(holder.avatar.getContext()).cancelRequest(holder.avatar);
			if (item.getImageResource() != null) {
				// A resource image tags the avatar with a drawable id rather than an item, so no
				// pending storage callback matches it any more.
				holder.avatar.setTag(R.drawable.ic_avatardiver);
				holder.avatar.setImageResource(item.getImageResource());
			} else if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
				holder.avatar.setTag(item);

				// fit() sizes the downloaded image to the avatar's bounds.
				Picasso.with(holder.avatar.getContext())
						.load(item.getImageUrl())
						.fit()
						.into(holder.avatar);

			} else {
				holder.avatar.setTag(item);
				if (item.getImagePath() != null) {
					// A path made only of whitespace counts as empty and gets the placeholder.
					if (!item.getImagePath().replaceAll("\\s+", "").equals("")) {
						// The path is appended to lists/drag_drop/, so an item path of cat.png is
						// looked up as lists/drag_drop/cat.png.
						com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a("lists/drag_drop/"+item.getImagePath())
								.c()
								.a(new c<Uri>() {
									String url;
									@Override
									public void a(Uri uri) {
										if (holder.avatar.getTag() != item) {
											return;
										}
										url = uri.toString();
										Picasso.with(holder.avatar.getContext())
												.load(url)
												.fit()
												.into(holder.avatar);

									}

								}).a(new com.google.android.gms.d.b() {
							@Override
							public void a(Exception e) {
								if (holder.avatar.getTag() != item) {
									return;
								}
								// The callback that receives an Exception shows default_image
								// instead.
								holder.avatar.setImageResource(R.drawable.default_image);
							}
						});
					} else {
						holder.avatar.setImageDrawable(imagePlaceholder);
					}
				} else {
					holder.avatar.setImageDrawable(imagePlaceholder);
				}
			}
		}

		// The icon only changes when the top bit is set. The bit 2 branch also clears the drawable
		// state of the container's foreground, while the bit 1 branch and the remaining branch
		// both set the plain ic_drag icon.
		if ((dragState & 0x80000000) != 0) {
			if ((dragState & 2) != 0) {

				holder.dragIcon.setBackgroundResource(R.drawable.ic_drag_active);

		        DrawableUtils.clearState(holder.container.getForeground());
			} else if ((dragState & 1) != 0) {

				holder.dragIcon.setBackgroundResource(R.drawable.ic_drag);
			} else {

				holder.dragIcon.setBackgroundResource(R.drawable.ic_drag);
			}
		}
	}

	/**
	 * Passes through the list's data count, which the fragment polls.
	 */
	public int getDataCount() {
		return items.getDataCount();
	}

	@Override
	public int getItemViewType(int position) {
		// createItemViewHolder ignores this view type and inflates the same layout for every type.
		return items.getItem(position).getViewType();
	}

	@Override
	public void onMoveItem(int fromPosition, int toPosition) {
		// Equal positions return without touching the list or calling notifyItemMoved.
		if (fromPosition == toPosition) {
			return;
		}

		// The list is reordered first, so notifyItemMoved runs against the already-moved list.
		items.moveItem(fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * A drag's start and end redraw the rows, so their drag icons show the new state.
	 */
	@Override
	public void onItemDragStarted(int position) {
		notifyDataSetChanged();
	}

	@Override
	public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
		// The rebind happens whether result is true or false.
		notifyDataSetChanged();
	}

}
