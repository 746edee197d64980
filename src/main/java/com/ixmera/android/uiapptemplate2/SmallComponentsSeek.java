/*
 * Shows the seek bar demo: inflates small_components_seek into the content_frame that BaseActivity
 * provides, sets the toolbar title, and gives seekBar2 a range of 0 to 100 with a starting value
 * of 40. The attached listener has empty callbacks.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SmallComponentsSeek extends BaseActivity {

    private SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // content
        FrameLayout layout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.small_components_seek, layout);

        // toolbar title
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.seek_bar_title);

        seekBar = (SeekBar) findViewById(R.id.seekBar2);
        seekBar.setMax(100);
        seekBar.setMax(100);
        // With a maximum of 100, a progress of 40 puts the thumb 40% along the bar.
        seekBar.setProgress(40);

        // Every callback is empty, so the user can move the thumb and the bar updates its own
        // progress, but nothing else reacts.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
