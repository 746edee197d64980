/*
 * Titles the toolbar and, only on first creation, places a DetailsFragment in content_frame. The
 * list itself and its row taps are handled in DetailsFragment; the drawer and toolbar come from
 * the base.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.cards.DetailsFragment;

/**
 * The details list: DetailsFragment in the content frame. A row tap opens ListItemDetailsSingle.
 */
public class ListItemDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.lists_item_details_title);

        // Only on a fresh start, so recreation does not add a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new DetailsFragment()).commit();
        }
    }
}
