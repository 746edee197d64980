/*
 * Binds rating cards in a RecyclerView, each with a name, an about line, a rate text, a rate image
 * and an avatar, from a list of CardItem. A card with an avatar resource shows that resource and a
 * grey star. Otherwise the avatar and the rate image each resolve from a direct URL or else from a
 * path under cards/rate/, looked up in Firebase Storage before Picasso loads it. The avatar's tag
 * records the bound card, and all four lookup callbacks check it. A successful avatar lookup also
 * stores its URL back into the card, so a later bind loads it directly.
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
import com.ixmera.android.uiapptemplate2.adapter2.CardItem;

import java.util.List;

public class RateAdapter extends RecyclerView.Adapter {

    private List<CardItem> items;

    /**
     * Looks up the card's five child views once per inflated card, and both images start
     * transparent.
     */
    static class RateViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView aboutView;
        private TextView rateView;
        private ImageView rateImage;
        private ImageView avatar;

        private RateViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.txtName);
            aboutView = (TextView) itemView.findViewById(R.id.txtAbout);
            rateView = (TextView) itemView.findViewById(R.id.textRate);
            rateImage = (ImageView) itemView.findViewById(R.id.rate_image);
            avatar = (ImageView) itemView.findViewById(R.id.imgAvatar);

            ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
            avatar.setImageDrawable(color);
            rateImage.setImageDrawable(color);
        }
    }

    /**
     * Keeps the caller's list by reference.
     */
    public RateAdapter(List<CardItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public RateViewHolder createHolder(ViewGroup viewGroup, int i) {
        final View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_rate, viewGroup, false);
        return new RateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RateViewHolder) holder, position);
    }

    public void bindViewHolder(final RateViewHolder holder, int position) {
        final CardItem item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.aboutView.setText(item.getAbout());
        holder.rateView.setText(item.getRate());

        // The avatar is reset first, so a recycled holder does not keep the previous card's avatar
        // while a lookup is pending or when no source is given. The rate image is reset the same
        // way, pending loads are cancelled, and the avatar's tag holds the card the row shows, so
        // a lookup callback for an earlier card does nothing.
        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
        holder.avatar.setImageDrawable(color);
        holder.rateImage.setImageDrawable(color);
        Picasso.with(holder.avatar.getContext()).cancelRequest(holder.avatar);
        Picasso.with(holder.rateImage.getContext()).cancelRequest(holder.rateImage);
        holder.avatar.setTag(item);

        // A non-null avatar resource also fixes the rate image to the grey star, so the rate URL
        // and path are not read for such a card.
        if (item.getAvatarResource() != null) {
            holder.avatar.setImageResource(item.getAvatarResource());
            holder.rateImage.setImageResource(R.drawable.ic_star_grey);
        } else {
            // An empty avatar URL falls through to the path lookup.
            if (item.getAvatarUrl() != null && !item.getAvatarUrl().equals("")) {
                Picasso.with(holder.avatar.getContext())
                        .load(item.getAvatarUrl())
                        .fit()
                        .into(holder.avatar);
            } else {
                // Otherwise resolve the image by its path in Firebase
                if (item.getAvatarPath() != null) {
                    // Whitespace is stripped only for this test: "  " leaves the avatar
                    // transparent, while "x y.png" is looked up as cards/rate/x y.png.
                    if (!item.getAvatarPath().replaceAll("\\s+","").equals("")) {
                        com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a("cards/rate/" + item.getAvatarPath()).c()
                                .a(new com.google.android.gms.d.c<Uri>() {

                                    String downloadUrl;

                                    @Override
                                    public void a(Uri downloadUrl) {
                                        // The URL is stored before the tag check, so it is kept
                                        // even when the row has moved on. Once it is set, the next
                                        // bind of this card takes the direct-URL branch and skips
                                        // the lookup.
                                        item.setAvatarUrl(downloadUrl.toString());
                                        // The store above still happens for a stale card, but the
                                        // load into a holder now showing another card does not.
                                        if (holder.avatar.getTag() != item) {
                                            return;
                                        }
                                        this.downloadUrl = downloadUrl.toString();
                                        Picasso.with(holder.avatar.getContext())
                                                .load(this.downloadUrl)
                                                .fit()
                                                .into(holder.avatar);
                                    }
                                }).a(new com.google.android.gms.d.b() {
                            @Override
                            public void a(Exception exception) {
                                // A stale failure is dropped, and only the current card gets the
                                // default image.
                                if (holder.avatar.getTag() != item) {
                                    return;
                                }
                                // Handle any errors
                                holder.avatar.setImageResource(R.drawable.default_image);
                            }
                        });
                    } else {
                        holder.avatar.setImageDrawable(color);
                    }
                } else {
                    holder.avatar.setImageDrawable(color);
                }
            }
            // Only a null or "" URL sends the rate image to the path lookup, as for the avatar.
            // Any other URL is used directly.
            if (item.getRateImageUrl() == null || item.getRateImageUrl().equals("")) {
                // With no rate path the rate image is cleared. A blank path starts no lookup and
                // leaves in place the transparent drawable set above.
                if (item.getRateImagePath() != null) {
                    if (!item.getRateImagePath().replaceAll("\\s+","").equals("")) {
                        com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a("cards/rate/" + item.getRateImagePath()).c()
                                .a(new com.google.android.gms.d.c<Uri>() {

                                    String downloadUrl;

                                    @Override
                                    public void a(Uri downloadUrl) {
                                        // The rate image has no tag of its own, so the avatar's
                                        // tag stands for the whole card.
                                        if (holder.avatar.getTag() != item) {
                                            return;
                                        }
                                        // Unlike the avatar lookup, this URL is not stored into
                                        // the card, so each bind without a rate URL looks it up
                                        // again.
                                        this.downloadUrl = downloadUrl.toString();
                                        Picasso.with(holder.rateImage.getContext())
                                                .load(this.downloadUrl)
                                                .fit()
                                                .into(holder.rateImage);
                                    }
                                }).a(new com.google.android.gms.d.b() {
                            @Override
                            public void a(Exception exception) {
                                // A stale failure leaves the rate image alone, and a current one
                                // shows the default image.
                                if (holder.avatar.getTag() != item) {
                                    return;
                                }
                                // Handle any errors
                                holder.rateImage.setImageResource(R.drawable.default_image);
                            }
                        });
                    }
                } else {
                    holder.rateImage.setImageDrawable(color);
                }
            } else {
                Picasso.with(holder.rateImage.getContext())
                        .load(item.getRateImageUrl())
                        .fit()
                        .into(holder.rateImage);
            }
        }
    }

    /**
     * Returns the concrete holder that onBindViewHolder casts to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

}
