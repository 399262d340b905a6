/*
 * Checks the shared activity stack: each created BaseActivity, subclasses included, is recorded in
 * creation order, and lookups by simple class name return the first or the latest match. remove
 * drops an entry without finishing it, and finishAll finishes what is left and empties the stack.
 */
package com.selnevo.support.ui.base;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    public static class OtherActivity extends BaseActivity {
    }

    @Test
    public void keepsCreatedActivitiesAndFinishesThemAll() {
        ActivityStack stack = ActivityStack.getInstance();
        // The stack is a singleton that outlives single tests, so it is emptied first to leave
        // only the three activities built here.
        stack.finishAll();
        Activity first = Robolectric.buildActivity(BaseActivity.class).create().get();
        Activity other = Robolectric.buildActivity(OtherActivity.class).create().get();
        Activity last = Robolectric.buildActivity(BaseActivity.class).create().get();

        assertSame(last, stack.peek());
        assertSame(first, stack.findActivity("BaseActivity"));
        assertSame(last, stack.findLatestActivity("BaseActivity"));
        assertTrue(stack.containsActivity("OtherActivity"));
        assertNull(stack.findActivity("Missing"));

        stack.remove(other);
        assertFalse(stack.containsActivity("OtherActivity"));
        stack.finishAll();
        assertTrue(first.isFinishing() && last.isFinishing());
        assertFalse(other.isFinishing());
        assertTrue(stack.isEmpty());
        assertNull(stack.peek());
    }
}
