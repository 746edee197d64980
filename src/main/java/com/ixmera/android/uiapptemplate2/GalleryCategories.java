/*
 * Shows the fixed categories in a grid, each tile with the first image of its row as cover and the
 * row's length as photo count, and a tap opens GalleryCategory with that category's name. The
 * three static arrays form a catalogue shared with GalleryCategory, which finds a name in
 * CATEGORIES and reads the same index of NAMES and IMAGES. So the three arrays must have the same
 * length, and each row of NAMES must be as long as its row of IMAGES. GalleryImage is a plain bean
 * with two String properties.
 */
package com.ixmera.android.uiapptemplate2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter.CategoryGridAdapter;

/**
 * Grid of gallery categories with their photo counts; a tap opens that category's images.
 */
public class GalleryCategories extends BaseActivity {

    // Each category's photos: names and images matched by index
    static final String[] CATEGORIES = {"NATURE", "CITY", "TRAVEL"};
    /**
     * Row i belongs to CATEGORIES[i], and NAMES[i][j] labels the drawable at IMAGES[i][j].
     */
    static final String[][] NAMES = {
            {"Lake", "Forest", "Desert"},
            {"Bridge", "Tower"},
            {"Beach", "Harbour", "Mountains", "Road"}
    };
    /**
     * Every row needs at least one entry, because element 0 of each row is taken as the category's
     * cover.
     */
    static final Integer[][] IMAGES = {
            {R.drawable.gallery_blue, R.drawable.gallery_green, R.drawable.gallery_orange},
            {R.drawable.gallery_purple, R.drawable.gallery_blue},
            {R.drawable.gallery_orange, R.drawable.gallery_purple, R.drawable.gallery_green, R.drawable.gallery_blue}
    };

    /**
     * A record of the "Gallery" database node: the category's storage folder and the image's file
     * name, which the sync replaces with its download URL.
     */
    public static class GalleryImage {
        private String category;
        private String image;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.gallery_grid, contentFrameLayout);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.gallery_title);

        // A new array for the covers, since the adapter shuffles it in place
        int[] covers = new int[CATEGORIES.length];
        Integer[] photoCounts = new Integer[CATEGORIES.length];
        // Worked example for CITY (i = 1): the cover is gallery_purple and the count is 2; NATURE
        // gets 3 and TRAVEL 4.
        for (int i = 0; i < CATEGORIES.length; i++) {
            covers[i] = IMAGES[i][0];
            photoCounts[i] = IMAGES[i].length;
        }

        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new CategoryGridAdapter(this, CATEGORIES, covers, photoCounts));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryCategories.this, GalleryCategory.class);
                // The name is sent, not the index, under the exact key GalleryCategory reads back
                // with getStringExtra.
                intent.putExtra("Gallery Category", CATEGORIES[position]);
                startActivity(intent);
            }
        });
    }
}
