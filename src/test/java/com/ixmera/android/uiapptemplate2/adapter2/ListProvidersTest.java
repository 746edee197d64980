/*
 * Robolectric tests of two adapters built on the application context. The first test covers
 * removing a contact and what out-of-range indexes do. The second moves a child of the expandable
 * adapter, first into another group and then within that group, and checks that the same object
 * ends up there with a duration of 1.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListProvidersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void contactListRemovesAndBoundsItsIndexes() {
        ContactListAdapter contacts = new ContactListAdapter(context);
        contacts.removeItem(0);
        assertEquals(9, contacts.getCount());
        assertEquals("Pena Valdez", contacts.getItem(0).getName());
        // An index of -1, or one equal to the new count of 9, is expected to give null, while 10
        // must throw.
        assertNull(contacts.getItem(-1));
        assertNull(contacts.getItem(9));
        try {
            contacts.getItem(10);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        try {
            // Removing at 9, now equal to the count, must throw and leave the count unchanged.
            contacts.removeItem(9);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        assertEquals(9, contacts.getCount());
    }

    @Test
    public void moveRangeAcrossGroupsRenumbersTheChild() {
        ExpandableUserAdapter users = new ExpandableUserAdapter(context);
        DragSource.DragChildItem child = users.getItem(0, 0);
        // Group 1 already holds one child, so after the move it has two and group 0 is empty.
        users.moveRange(0, 0, 1, 0);
        assertEquals(0, users.getChildCount(0));
        assertEquals(2, users.getChildCount(1));
        assertEquals(child, users.getItem(1, 0));
        assertEquals(1, child.getDuration());
        // A second move, within group 1 from position 0 to 1, must keep the duration at 1.
        users.moveRange(1, 0, 1, 1);
        assertEquals(child, users.getItem(1, 1));
        assertEquals(1, child.getDuration());
    }
}
