/*
 * Shows the dialog_info layout in its own activity that touches outside the window do not close.
 * The cancel and OK labels both just finish it, so neither returns a result to the caller.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class DialogInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);

        // With this off, only the two labels below can close the screen.
        setFinishOnTouchOutside(false);

        TextView cancel = (TextView) findViewById(R.id.dialog_info_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView submit = (TextView) findViewById(R.id.dialog_info_ok);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
