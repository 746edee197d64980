/*
 * Reads the category name from the intent, finds its row in the GalleryCategories catalogue and
 * shows that row's images in a grid titled with the name. A tap starts GalleryFullScreen with the
 * category, the tapped position and the whole row of drawable ids and names. The full-screen
 * screen can therefore page through the same images, starting from the tapped one.
 */
package com.ixmera.android.uiapptemplate2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the images of the category named by the "Gallery Category" extra; a tap shows them full
 * screen from that image.
 */
public class GalleryCategory extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.gallery_grid, contentFrameLayout);

        final String category = getIntent().getStringExtra("Gallery Category");
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(category);

        // The extra must be one of CATEGORIES. For any other value, or none, indexOf returns -1
        // and the array reads below throw.
        int index = Arrays.asList(GalleryCategories.CATEGORIES).indexOf(category);
        final String[] names = GalleryCategories.NAMES[index];
        final Integer[] images = GalleryCategories.IMAGES[index];

        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new ImageGridAdapter(this, names, images, category));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryCategory.this, GalleryFullScreen.class);
                intent.putExtra("CATEGORY", category);
                // Sent as text, so the third tile sends "2".
                intent.putExtra("position", Integer.toString(position));
                // Copied into ArrayLists because the intent's list extras take ArrayList and not
                // arrays. Images and names keep the same order, so index i still pairs a drawable
                // with its name.
                intent.putIntegerArrayListExtra("pictures_local", new ArrayList<>(Arrays.asList(images)));
                intent.putStringArrayListExtra("pictures_names", new ArrayList<>(Arrays.asList(names)));
                startActivity(intent);
            }
        });
    }
}
