/*
 * Collects an email address in an activity that stays open until the user cancels or enters a
 * valid address. Cancel finishes at once. Submit reads the text field and finishes when
 * isValidEmail accepts it; otherwise it shows an error on the surrounding input layout and keeps
 * the screen open.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class DialogSubscribe extends AppCompatActivity {

    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subscribe);

        setFinishOnTouchOutside(false);

        TextView cancel = (TextView) findViewById(R.id.dialog_subscribe_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView submit = (TextView) findViewById(R.id.dialog_subscribe_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views are looked up on each click, so they are found only if both ids exist
                // in dialog_subscribe.
                TextInputLayout layout = (TextInputLayout) findViewById(R.id.dialog_subscribe_email);
                EditText editText = (EditText) findViewById(R.id.dialog_subscribe_enteredEmail);

                if (isValidEmail(editText.getText().toString())) {
                    finish();
                }
                else {
                    // The activity stays open with the error text shown under the field, so the
                    // user can correct the address and submit again.
                    layout.setError(getString(R.string.dialog_subscribe_error));
                }
            }
        });
    }
}
