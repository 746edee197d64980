/*
 * Binds a RecyclerView list of detail rows, each with a title, a genre and one image, from a list
 * of DetailItem. The image comes from the first source present: a local resource, a direct URL, or
 * a path under lists/item_details/ that is looked up in Firebase Storage to get a download URI
 * before Picasso loads it. Lookups finish after binding, so the image view's tag records the item
 * it shows, and both lookup callbacks compare against it before touching the view.
 */
package com.ixmera.android.uiapptemplate2.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.adapter2.DetailItem;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter {

    private List<DetailItem> items;

    /**
     * Looks up the row's three child views once per inflated row.
     */
    static class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView genreView;
        private ImageView yearImage;

        private DetailViewHolder(View v) {
            super(v);

            titleView = (TextView) v.findViewById(R.id.title);
            genreView = (TextView) v.findViewById(R.id.genre);
            yearImage = (ImageView) v.findViewById(R.id.year);
        }
    }

    /**
     * The list is kept by reference, so changes to it reach the view only through the usual notify
     * calls.
     */
    public DetailAdapter(List<DetailItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates the row without attaching it, since RecyclerView adds the row itself.
     */
    public DetailViewHolder createHolder(ViewGroup viewGroup, int i) {
        final View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.test_list_item_detail_row, viewGroup, false);
        return new DetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((DetailViewHolder) holder, position);
    }

    /**
     * Texts and image are cleared first, so a recycled holder shows nothing of its previous item.
     * A null image path relies on this reset. A pending load of the previous item is cancelled, and
     * the image's tag holds the item it shows, so a lookup callback for another item does nothing.
     */
    public void bindViewHolder(final DetailViewHolder holder, int position) {

        holder.titleView.setText("");
        holder.genreView.setText("");
        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
        holder.yearImage.setImageDrawable(color);
        Picasso.with(holder.yearImage.getContext()).cancelRequest(holder.yearImage);
        // Each position gets its own transition name, so position 3 gives "shareView3" and a
        // shared-element transition can find that exact row.
        holder.yearImage.setTransitionName("shareView" + position);

        final DetailItem item = items.get(position);
        holder.yearImage.setTag(item);

        holder.titleView.setText(item.getTitle());
        holder.genreView.setText(item.getGenre());

        // The resource is unboxed, so a non-null value always wins over the URL and the path.
        if (item.getImageResource() != null) {
            holder.yearImage.setImageResource(item.getImageResource());
        } else {

            // An empty URL counts as absent and falls through to the path lookup.
            if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
                Picasso.with(holder.yearImage.getContext())
                        .load(item.getImageUrl())
                        .fit()
                        .into(holder.yearImage);
            } else {
                // Otherwise resolve the image by its path in Firebase
                if (item.getImagePath() != null) {
                    // Stripping whitespace only decides whether to look up: "  " clears the image,
                    // while "a b.png" is looked up as lists/item_details/a b.png with its space
                    // kept.
                    if (!item.getImagePath().replaceAll("\\s+","").equals("")) {
                        com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a("lists/item_details/" + item.getImagePath()).c()
                                .a(new com.google.android.gms.d.c<Uri>() {

                                    // Holds the resolved URI as a string for the Picasso load
                                    // below.
                                    String downloadUrl;

                                    @Override
                                    public void a(Uri downloadUrl) {
                                        // A later bind gave this holder's image another tag, so a
                                        // late result for this item is dropped.
                                        if (holder.yearImage.getTag() != item) {
                                            return;
                                        }
                                        this.downloadUrl = downloadUrl.toString();
                                        Picasso.with(holder.yearImage.getContext())
                                                .load(this.downloadUrl)
                                                .fit()
                                                .into(holder.yearImage);
                                    }
                                }).a(new com.google.android.gms.d.b() {
                            @Override
                            public void a(Exception exception) {
                                // A stale failure is dropped as well, so only the item still shown
                                // gets the default image.
                                if (holder.yearImage.getTag() != item) {
                                    return;
                                }
                                // Handle any errors
                                holder.yearImage.setImageResource(R.drawable.default_image);
                            }
                        });
                    } else {
                        holder.yearImage.setImageDrawable(color);
                    }
                }
            }
        }
    }

    /**
     * Delegates to createHolder, which returns the concrete holder type that onBindViewHolder
     * casts to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
