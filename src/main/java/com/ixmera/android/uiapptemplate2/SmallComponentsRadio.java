/*
 * Shows the radio button demo: inflates small_components_radio into the content_frame that
 * BaseActivity provides and sets the toolbar title text from radio_box_title.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SmallComponentsRadio extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // content
        FrameLayout layout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.small_components_radio, layout);

        // toolbar title
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.radio_box_title);
    }
}
