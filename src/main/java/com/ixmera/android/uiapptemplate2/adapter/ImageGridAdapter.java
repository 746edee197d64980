/*
 * Shows a grid of images, one per title, loaded through Picasso from drawable resources or from
 * URLs. Any non-null URL array takes precedence, and setUrls can replace it. Titles only set the
 * cell count, and no text is bound.
 */
package com.ixmera.android.uiapptemplate2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixmera.android.uiapptemplate2.R;

public class ImageGridAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] titles;
    private Integer[] images;
    private String[] urls;
    private final String label;

    /**
     * The superclass counts cells by titles, so images, or urls in the other constructor, needs at
     * least titles.length entries.
     */
    public ImageGridAdapter(Activity activity, String[] titles, Integer[] images, String label) {
        super(activity, R.layout.left_menu, titles);
        this.activity = activity;
        this.titles = titles;
        this.images = images;
        this.label = label;
    }

    public ImageGridAdapter(Activity activity, String[] titles, String[] urls, String label) {
        super(activity, R.layout.left_menu, titles);
        this.activity = activity;
        this.titles = titles;
        this.urls = urls;
        this.label = label;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new cell is inflated on every call, and the view passed in for reuse is not used.
        View rowView = inflater.inflate(R.layout.grid_category, null, true);
        ImageView iconView = (ImageView) rowView.findViewById(R.id.icon);

        if (urls != null) {
            Picasso.with(getContext()).load(urls[position]).placeholder(R.drawable.default_image).fit().into(iconView);
        } else {
            // Each resource id is unboxed, so a null entry throws.
            Picasso.with(getContext()).load(images[position].intValue()).placeholder(R.drawable.default_image).fit().into(iconView);
        }

        return rowView;
    }
}
