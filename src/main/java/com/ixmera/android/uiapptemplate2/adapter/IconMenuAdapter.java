/*
 * Fills a list of menu rows from two parallel arrays, a title and an icon resource per position,
 * and reuses recycled rows through a holder kept in each row's tag.
 */
package com.ixmera.android.uiapptemplate2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.R;

/**
 * Adapter for left menu items, each with a title and an icon.
 */
public class IconMenuAdapter extends ArrayAdapter<String> {
    /**
     * Caches the row's two child views on the row's tag.
     */
    private static class IconMenuViewHolder {
        private TextView titleView;
        private ImageView iconView;
    }

    private final Activity activity;
    private final String[] titles;
    private final Integer[] icons;

    /**
     * The superclass counts rows by titles, so icons needs at least as many entries.
     */
    public IconMenuAdapter(Activity activity, String[] titles, Integer[] icons) {
        super(activity, R.layout.left_menu, titles);
        this.activity = activity;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconMenuViewHolder viewHolder;
        LayoutInflater inflater = activity.getLayoutInflater();

        // A null convertView means there is no row to recycle, so a row is inflated and its holder
        // attached. Otherwise the holder comes back from the tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.left_menu, parent, false);

            viewHolder = new IconMenuViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IconMenuViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(titles[position]);
        // Each icon is unboxed, so a null entry throws.
        viewHolder.iconView.setImageResource(icons[position]);

        return convertView;
    }
}
