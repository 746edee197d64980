/*
 * Shows a warning screen whose single OK label finishes it. When the intent carries the string
 * extra "key" set to "internet", the layout's text is replaced with a message about connecting to
 * the internet.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class DialogWarning extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);

        setFinishOnTouchOutside(false);

        // A missing extra gives null, and any other key leaves the layout's own warning text in
        // place.
        String key = getIntent().getStringExtra("key");
        if (key != null && key.equals("internet")) {
            TextView warningText = (TextView) findViewById(R.id.dialog_info_text);
            warningText.setText("Please connect to internet. Otherwise application will not download needed content");
        }

        TextView submit = (TextView) findViewById(R.id.dialog_warning_ok);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
