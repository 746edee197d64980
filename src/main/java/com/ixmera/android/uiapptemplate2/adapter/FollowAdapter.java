/*
 * Binds follow cards in a RecyclerView, each with an upper-cased name, an about line and four
 * pictures, from a list of ListItem. When the item's first color resource is set, all four
 * pictures take local resources. Otherwise each picture resolves on its own, from a direct URL or
 * else from a path under cards/follow/ that is looked up in Firebase Storage and then loaded by
 * Picasso. The pictures pair with the extra values one to four for URLs, and with label, detail,
 * summary and footer for paths. Only picture1's tag records the bound item, and every lookup
 * callback of the row checks that one tag.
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
import com.ixmera.android.uiapptemplate2.adapter2.ListItem;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter {

    private List<ListItem> items;

    /**
     * Holds the card's six child views. The pictures start transparent, so a fresh card shows
     * nothing before its first bind.
     */
    static class FollowViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView aboutView;
        private ImageView picture1;
        private ImageView picture2;
        private ImageView picture3;
        private ImageView picture4;

        private FollowViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txtName);
            aboutView = (TextView) itemView.findViewById(R.id.txtAbout);
            picture1 = (ImageView) itemView.findViewById(R.id.picture1);
            picture2 = (ImageView) itemView.findViewById(R.id.picture2);
            picture3 = (ImageView) itemView.findViewById(R.id.picture3);
            picture4 = (ImageView) itemView.findViewById(R.id.picture4);

            ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
            picture1.setImageDrawable(color);
            picture2.setImageDrawable(color);
            picture3.setImageDrawable(color);
            picture4.setImageDrawable(color);
        }
    }

    /**
     * Keeps the caller's list by reference, and getItemCount reads its size on each call.
     */
    public FollowAdapter(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates the card without attaching it, since RecyclerView attaches it.
     */
    public FollowViewHolder createHolder(final ViewGroup viewGroup, int i) {
        final View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_follow, viewGroup, false);
        return new FollowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FollowViewHolder) holder, position);
    }

    public void bindViewHolder(final FollowViewHolder holder, int position) {
        final ListItem item = items.get(position);
        // Upper-casing uses the default locale, and a null title throws here.
        holder.nameView.setText(item.getTitle().toUpperCase());
        holder.aboutView.setText(item.getSubtitle());
        // Pending loads of the previous card are cancelled, and picture1's tag holds the card the
        // row shows, so a lookup callback for an earlier card does nothing.
        Picasso.with(holder.picture1.getContext()).cancelRequest(holder.picture1);
        Picasso.with(holder.picture2.getContext()).cancelRequest(holder.picture2);
        Picasso.with(holder.picture3.getContext()).cancelRequest(holder.picture3);
        Picasso.with(holder.picture4.getContext()).cancelRequest(holder.picture4);
        // A single tag stands for the whole card, so the callbacks for picture2 to picture4 also
        // read picture1's tag.
        holder.picture1.setTag(item);
        // A non-null first color resource switches all four pictures to resources. The other three
        // color getters must then be non-null too, because each is unboxed into setImageResource.
        if (item.getColorA() != null) {
            holder.picture1.setImageResource(item.getColorA());
            holder.picture2.setImageResource(item.getColorB());
            holder.picture3.setImageResource(item.getColorC());
            holder.picture4.setImageResource(item.getColorD());
        } else {
            // A null or empty first URL falls through to the label path.
            if (item.getExtraOneValue() != null && !item.getExtraOneValue().equals("")) {
                Picasso.with(holder.picture1.getContext())
                        .load(item.getExtraOneValue())
                        .fit()
                        .into(holder.picture1);
            } else {
                // Otherwise resolve the image by its path in Firebase
                if (item.getLabel() != null) {
                    // Whitespace is stripped only for this test: a label of "  " clears picture1,
                    // while "my pic.jpg" is looked up as cards/follow/my pic.jpg.
                    if (!item.getLabel().replaceAll("\\s+","").equals("")) {
                        com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a("cards/follow/" + item.getLabel()).c()
                                .a(new com.google.android.gms.d.c<Uri>() {

                                    // Keeps the resolved URI as a string for the load below.
                                    String downloadUrl;

                                    @Override
                                    public void a(Uri downloadUrl) {
                                        // A later bind moved this card to another item, so the
                                        // result matches nothing on screen and is dropped.
                                        if (holder.picture1.getTag() != item) {
                                            return;
                                        }
                                        this.downloadUrl = downloadUrl.toString();
                                        Picasso.with(holder.picture1.getContext())
                                                .load(this.downloadUrl)
                                                .fit()
                                                .into(holder.picture1);
                                    }
                                }).a(new com.google.android.gms.d.b() {
                            @Override
                            public void a(Exception exception) {
                                // The failure path checks the same tag, so a stale failure cannot
                                // put the default image on another item's card.
                                if (holder.picture1.getTag() != item) {
                                    return;
                                }
                                // Handle any errors
                                holder.picture1.setImageResource(R.drawable.default_image);
                            }
                        });
                    } else {
                        // The transparent drawable replaces what a recycled card showed, because
                        // the earlier cancel leaves any image already set in place.
                        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                        holder.picture1.setImageDrawable(color);
                    }
                } else {
                    // A missing label is treated like a blank one.
                    ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                    holder.picture1.setImageDrawable(color);
                }
            }


            // picture2 follows the same order of sources, using the second URL and the detail
            // path.
            if (item.getExtraTwoValue() != null && !item.getExtraTwoValue().equals("")) {
                Picasso.with(holder.picture2.getContext())
                        .load(item.getExtraTwoValue())
                        .fit()
                        .into(holder.picture2);
            } else {
                // Otherwise resolve the image by its path in Firebase
                if (item.getDetail() != null) {
                    // A blank detail path clears picture2 instead of starting a lookup.
                    if (!item.getDetail().replaceAll("\\s+","").equals("")) {
                        com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a("cards/follow/" + item.getDetail()).c()
                                .a(new com.google.android.gms.d.c<Uri>() {

                                    String downloadUrl;

                                    @Override
                                    public void a(Uri downloadUrl) {
                                        // The check reads picture1's tag, the one tag set for the
                                        // card, even though the result goes into picture2.
                                        if (holder.picture1.getTag() != item) {
                                            return;
                                        }
                                        this.downloadUrl = downloadUrl.toString();
                                        Picasso.with(holder.picture2.getContext())
                                                .load(this.downloadUrl)
                                                .fit()
                                                .into(holder.picture2);
                                    }
                                }).a(new com.google.android.gms.d.b() {
                            @Override
                            public void a(Exception exception) {
                                // A stale failure leaves picture2 alone, and a current one shows
                                // the default image.
                                if (holder.picture1.getTag() != item) {
                                    return;
                                }
                                // Handle any errors
                                holder.picture2.setImageResource(R.drawable.default_image);
                            }
                        });
                    } else {
                        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                        holder.picture2.setImageDrawable(color);
                    }
                } else {
                    ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                    holder.picture2.setImageDrawable(color);
                }
            }

            // picture3 follows the same order, using the third URL and the summary path.
            if (item.getExtraThreeValue() != null && !item.getExtraThreeValue().equals("")) {
                Picasso.with(holder.picture3.getContext())
                        .load(item.getExtraThreeValue())
                        .fit()
                        .into(holder.picture3);
            } else {
                // Otherwise resolve the image by its path in Firebase
                if (item.getSummary() != null) {
                    // A blank summary path clears picture3, and a missing one below does the same.
                    if (!item.getSummary().replaceAll("\\s+","").equals("")) {
                        com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a("cards/follow/" + item.getSummary()).c()
                                .a(new com.google.android.gms.d.c<Uri>() {

                                    String downloadUrl;

                                    @Override
                                    public void a(Uri downloadUrl) {
                                        // As with picture2, the card-wide tag on picture1 decides
                                        // whether this result still belongs here.
                                        if (holder.picture1.getTag() != item) {
                                            return;
                                        }
                                        this.downloadUrl = downloadUrl.toString();
                                        Picasso.with(holder.picture3.getContext())
                                                .load(this.downloadUrl)
                                                .fit()
                                                .into(holder.picture3);
                                    }
                                }).a(new com.google.android.gms.d.b() {
                            @Override
                            public void a(Exception exception) {
                                if (holder.picture1.getTag() != item) {
                                    return;
                                }
                                // Handle any errors
                                holder.picture3.setImageResource(R.drawable.default_image);
                            }
                        });
                    } else {
                        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                        holder.picture3.setImageDrawable(color);
                    }
                } else {
                    ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                    holder.picture3.setImageDrawable(color);
                }
            }

            // picture4 follows the same order, using the fourth URL and the footer path.
            if (item.getExtraFourValue() != null && !item.getExtraFourValue().equals("")) {
                Picasso.with(holder.picture4.getContext())
                        .load(item.getExtraFourValue())
                        .fit()
                        .into(holder.picture4);
            } else {
                // Otherwise resolve the image by its path in Firebase
                if (item.getFooter() != null) {
                    if (!item.getFooter().replaceAll("\\s+","").equals("")) {
                        com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a("cards/follow/" + item.getFooter()).c()
                                .a(new com.google.android.gms.d.c<Uri>() {

                                    String downloadUrl;

                                    @Override
                                    public void a(Uri downloadUrl) {
                                        // The card-wide tag on picture1 again guards the late
                                        // result, here for picture4.
                                        if (holder.picture1.getTag() != item) {
                                            return;
                                        }
                                        this.downloadUrl = downloadUrl.toString();
                                        Picasso.with(holder.picture4.getContext())
                                                .load(this.downloadUrl)
                                                .fit()
                                                .into(holder.picture4);
                                    }
                                }).a(new com.google.android.gms.d.b() {
                            @Override
                            public void a(Exception exception) {
                                // Only the card still showing this item gets the default image in
                                // picture4.
                                if (holder.picture1.getTag() != item) {
                                    return;
                                }
                                // Handle any errors
                                holder.picture4.setImageResource(R.drawable.default_image);
                            }
                        });
                    } else {
                        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                        holder.picture4.setImageDrawable(color);
                    }
                } else {
                    ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                    holder.picture4.setImageDrawable(color);
                }
            }
        }
    }

    /**
     * Returns the concrete holder from createHolder, so the cast in onBindViewHolder holds.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
