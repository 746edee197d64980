package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void thirdSectionViewOpensSubscribePrompt2sLater() {
        BaseActivityCardsOverHeader activity = Robolectric.buildActivity(BaseActivityCardsOverHeader.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.list);
        clickRow(drawer, 1);
        clickRow(drawer, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
        clickRow(drawer, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(DialogSubscribe.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
