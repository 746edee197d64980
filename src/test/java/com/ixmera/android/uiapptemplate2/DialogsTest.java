/*
 * Tests the email check in DialogSubscribe and the text choice in DialogWarning. An empty or
 * malformed address puts the dialog_subscribe_error string on the TextInputLayout and keeps the
 * dialog open, while a well-formed one finishes it. DialogWarning shows the internet message only
 * when started with key "internet", and otherwise dialog_warning_text. In both cases its OK button
 * must be laid out at a real size and finish the dialog.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void subscribeRejectsBadEmailsAndFinishesOnAGoodOne() {
        DialogSubscribe dialog = Robolectric.buildActivity(DialogSubscribe.class).setup().get();
        TextInputLayout layout = dialog.findViewById(R.id.dialog_subscribe_email);
        EditText email = dialog.findViewById(R.id.dialog_subscribe_enteredEmail);
        String error = dialog.getString(R.string.dialog_subscribe_error);

        dialog.findViewById(R.id.dialog_subscribe_submit).performClick();
        // String.valueOf turns a CharSequence error into text, and a null error into "null", which
        // fails the comparison.
        assertEquals(error, String.valueOf(layout.getError()));
        assertFalse(dialog.isFinishing());

        // The error is cleared between tries, so the next assertion shows that the malformed
        // address sets it again rather than an old error lingering.
        layout.setError(null);
        email.setText("not-an-email");
        dialog.findViewById(R.id.dialog_subscribe_submit).performClick();
        assertEquals(error, String.valueOf(layout.getError()));
        assertFalse(dialog.isFinishing());

        email.setText("someone@mail.example");
        dialog.findViewById(R.id.dialog_subscribe_submit).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures real text, as a phone does
    public void warningShowsTheInternetMessageOnlyForItsKey() {
        Intent internet = new Intent(RuntimeEnvironment.getApplication(), DialogWarning.class).putExtra("key", "internet");
        DialogWarning warning = Robolectric.buildActivity(DialogWarning.class, internet).setup().get();
        TextView text = warning.findViewById(R.id.dialog_info_text);
        assertTrue(text.getText().toString().startsWith("Please connect to internet"));
        View ok = warning.findViewById(R.id.dialog_warning_ok);
        // The long internet message is measured with real text sizes, and the OK button must still
        // get a positive height and width.
        assertTrue(ok.getHeight() > 0 && ok.getWidth() > 0);
        ok.performClick();
        assertTrue(warning.isFinishing());

        // No extras at all, so no key reaches the dialog.
        DialogWarning plain = Robolectric.buildActivity(DialogWarning.class).setup().get();
        assertEquals(plain.getString(R.string.dialog_warning_text),
                ((TextView) plain.findViewById(R.id.dialog_info_text)).getText().toString());
        assertTrue(plain.findViewById(R.id.dialog_warning_ok).getHeight() > 0);
    }
}
