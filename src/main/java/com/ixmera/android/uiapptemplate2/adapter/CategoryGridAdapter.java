/*
 * Fills a grid of category cells, each with a title, a photo count label and an image loaded
 * through Picasso, from parallel arrays read by position. One constructor takes drawable ids and
 * shuffles that array in place, so the caller's array is reordered and the image at a position is
 * random while titles and counts keep their order. The other constructor takes URLs, which setUrls
 * can later replace. getView prefers URLs whenever they are set, and it reuses recycled cells
 * through a view holder kept in each cell's tag.
 */
package com.ixmera.android.uiapptemplate2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixmera.android.uiapptemplate2.R;

import java.util.Random;

public class CategoryGridAdapter extends ArrayAdapter<String> {
    /**
     * Caches a cell's child views on the cell's tag, so a recycled cell skips the findViewById
     * lookups.
     */
    private static class CategoryViewHolder {
        private TextView titleView;
        private TextView photoCountView;
        private ImageView imageView;
    }

    private final Activity activity;
    private String[] urls;
    private final String[] titles;
    private int[] imageIds;
    private Integer[] photoCounts;

    /**
     * The superclass takes its count from titles, so imageIds and photoCounts need at least
     * titles.length entries.
     */
    public CategoryGridAdapter(Activity activity, String[] titles, int[] imageIds, Integer[] photoCounts) {
        super(activity, R.layout.left_menu, titles);
        this.activity = activity;
        this.titles = titles;
        shuffle(imageIds);
        this.imageIds = imageIds;
        this.photoCounts = photoCounts;
    }

    public CategoryGridAdapter(Activity activity, String[] titles, String[] urls, Integer[] photoCounts) {
        super(activity, R.layout.left_menu, titles);
        this.activity = activity;
        this.titles = titles;
        this.urls = urls;
        this.photoCounts = photoCounts;
    }

    // Shuffles the array in place, swapping elements with XOR
    private static void shuffle(int[] array)
    {
        Random rand = new Random();

        // Walks from the last index down to 1, swapping each slot with a random slot from 0 to i,
        // so every ordering is equally likely. For a 3-element array, i=2 picks from 0..2, then
        // i=1 picks from 0..1.
        for (int i = array.length - 1; i > 0; i--)
        {
            int index = rand.nextInt(i + 1);

            // An XOR swap of a slot with itself zeroes it, since a ^ a is 0, so a random pick of i
            // itself must be skipped.
            if (index != i)
            {
                array[index] ^= array[i];
                array[i] ^= array[index];
                array[index] ^= array[i];
            }
        }
    }

    /**
     * New URLs switch getView to the URL source for every cell from the next redraw. The adapter
     * does not call notifyDataSetChanged itself.
     */
    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_categories, parent, false);

            viewHolder = new CategoryViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.photoCountView = (TextView) convertView.findViewById(R.id.textNumber);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        String title = titles[position];
        viewHolder.titleView.setText(title);

        // Each count is unboxed, so a null entry throws. A count of 12 shows as "12 " followed by
        // the photos string.
        String photoLabel = Integer.toString(photoCounts[position]) + " " + activity.getString(R.string.photos);
        viewHolder.photoCountView.setText(photoLabel);

        // A non-null URL array wins even when drawable ids were given. The placeholder shows until
        // Picasso finishes, and fit() scales the image to the view's measured size.
        if (urls != null) {
            Picasso.with(getContext()).load(urls[position]).placeholder(R.drawable.default_image).fit().into(viewHolder.imageView);
        } else {
            Picasso.with(getContext()).load(imageIds[position]).placeholder(R.drawable.default_image).fit().into(viewHolder.imageView);
        }

        return convertView;
    }
}
