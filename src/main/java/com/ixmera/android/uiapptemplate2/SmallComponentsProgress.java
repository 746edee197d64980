/*
 * Shows the progress bar demo: inflates small_components_progress into the content_frame that
 * BaseActivity provides, sets the toolbar title and looks up the progressBar2 view. Nothing else
 * in the class reads the progress and handler fields.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SmallComponentsProgress extends BaseActivity {

    private ProgressBar progressBar;
    private int progress = 0;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // content
        FrameLayout layout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.small_components_progress, layout);

        // toolbar title
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.progress_bar_title);

        progressBar = (ProgressBar) findViewById(R.id.progressBar2);

    }
}
