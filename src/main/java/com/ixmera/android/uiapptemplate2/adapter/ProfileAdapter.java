/*
 * Binds profile cards in a RecyclerView, each with a name, an about line, three number-and-title
 * spans and an avatar, from a list of ProfileCard. A card with an avatar resource gets fixed span
 * titles and formatted counts. Any other card takes its span texts from the item, and its avatar
 * from a direct URL or from a path under cards/profile/ that is looked up in Firebase Storage and
 * loaded by Picasso. The avatar's tag records the bound card, which both skips rebinding a holder
 * that already shows it and drops late lookup results.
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
import com.ixmera.android.uiapptemplate2.adapter2.ProfileCard;

import java.util.List;
import java.util.Locale;

public class ProfileAdapter extends RecyclerView.Adapter {

    private List<ProfileCard> items;

    /**
     * Looks up the card's nine child views once per inflated card.
     */
    static class ProfileViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView aboutView;
        private TextView number1;
        private TextView number2;
        private TextView number3;
        private ImageView avatar;
        private TextView span1Title;
        private TextView span2Title;
        private TextView span3Title;

        private ProfileViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.txtName);
            aboutView = (TextView) itemView.findViewById(R.id.txtAbout);
            number1 = (TextView) itemView.findViewById(R.id.textNumber_1);
            number2 = (TextView) itemView.findViewById(R.id.textNumber_2);
            number3 = (TextView) itemView.findViewById(R.id.textNumber_3);
            avatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
            span1Title = (TextView) itemView.findViewById(R.id.span_1_title);
            span2Title = (TextView) itemView.findViewById(R.id.span_2_title);
            span3Title = (TextView) itemView.findViewById(R.id.span_3_title);
        }
    }

    /**
     * Keeps the caller's list by reference.
     */
    public ProfileAdapter(List<ProfileCard> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ProfileViewHolder createHolder(ViewGroup viewGroup, int i) {
        final View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_profile, viewGroup, false);
        return new ProfileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ProfileViewHolder) holder, position);
    }

    public void bindViewHolder(final ProfileViewHolder holder, int position) {
        final ProfileCard item = items.get(position);
        // Name and about are set on every bind, even when the tag check below skips the rest.
        holder.nameView.setText(item.getName());
        holder.aboutView.setText(item.getAbout());

        // The avatar tag holds the card this holder shows, so only a holder already showing this
        // card skips the rest of the binding; any other card is bound in full, and a lookup still
        // pending for the previous card finds the tag changed and leaves the avatar alone.
        final Object tag = holder.avatar.getTag();
        // Identity is compared, not equals. Editing the same object in place and rebinding does
        // not refresh its spans or avatar because the tag still matches, while a new object is
        // bound in full.
        if (tag != item) {
            // A pending Picasso load is cancelled only when the card changes, so an unchanged card
            // keeps its load running.
            Picasso.with(holder.avatar.getContext()).cancelRequest(holder.avatar);
            ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
            // A non-null avatar resource selects local content. Counts are printed with the
            // default locale's digits, and the span titles are set back to what the layout
            // defines. The counts must be integral types, or %d throws.
            if (item.getAvatarResource() != null) {
                holder.avatar.setTag(item);
                holder.span1Title.setText("FOLLOWERS");
                holder.span2Title.setText("FOLLOWING");
                holder.span3Title.setText("POSTS");
                // A count of 1200 prints as "1200", with no grouping separator, since %d is used
                // without the comma flag.
                holder.number1.setText(String.format(Locale.getDefault(), "%d", item.getCount1()));
                holder.number2.setText(String.format(Locale.getDefault(), "%d", item.getCount2()));
                holder.number3.setText(String.format(Locale.getDefault(), "%d", item.getCount3()));
                // The resource is unboxed into setImageResource, after the tag has already been
                // set above.
                holder.avatar.setImageResource(item.getAvatarResource());

            } else {
                // Clears the previous card's avatar before any asynchronous source fills it.
                holder.avatar.setImageDrawable(color);
                // The tag marks this holder as showing this card, for the check above and the
                // lookup callbacks below.
                holder.avatar.setTag(item);
                // Here the item supplies both the numbers and the span titles, in place of the
                // fixed labels of the resource branch.
                holder.number1.setText(item.getValue1());
                holder.number2.setText(item.getValue2());
                holder.number3.setText(item.getValue3());
                holder.span1Title.setText(item.getTitle1());
                holder.span2Title.setText(item.getTitle2());
                holder.span3Title.setText(item.getTitle3());

                // This direct load uses no fit(), unlike the load after a path lookup, so Picasso
                // does not resize the image to the view.
                if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
                    Picasso.with(holder.avatar.getContext())
                            .load(item.getImageUrl())
                            .into(holder.avatar);
                } else {
                    // Otherwise resolve the image by its path in Firebase
                    if (item.getImagePath() != null) {
                        // A blank path such as "  " clears the avatar. Otherwise a path such as
                        // "me.png" is looked up as cards/profile/me.png.
                        if (!item.getImagePath().replaceAll("\\s+","").equals("")) {
                            com.google.firebase.storage.FirebaseStorage.getInstance().getReference().a("cards/profile/" + item.getImagePath()).c()
                                    .a(new com.google.android.gms.d.c<Uri>() {

                                String downloadUrl;

                                @Override
                                public void a(Uri downloadUrl) {
                                    // A later bind of another card changed the tag, so this result
                                    // is dropped.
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
                                    // A stale failure is dropped too, so only the current card
                                    // gets the default image.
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
