/*
 * Starts DialogInfo twice, clicking one button on each fresh activity, and checks that OK and
 * Cancel each finish it.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogInfoTest {

    @Test
    public void okAndCancelEachCloseTheDialog() {
        DialogInfo ok = Robolectric.buildActivity(DialogInfo.class).setup().get();
        // Checking that the activity is not finishing before the click proves the later true comes
        // from the click.
        assertFalse(ok.isFinishing());
        ok.findViewById(R.id.dialog_info_ok).performClick();
        assertTrue(ok.isFinishing());

        DialogInfo cancel = Robolectric.buildActivity(DialogInfo.class).setup().get();
        cancel.findViewById(R.id.dialog_info_cancel).performClick();
        assertTrue(cancel.isFinishing());
    }
}
