/*
 * Checks that the registered routers turn app URIs into intents for the right activities, carry
 * query parameters over as extras, and start nothing for an unknown scheme, an unknown path or the
 * "nothing" route. setUp registers MeIntentResolver and UserUriRouter, then builds a plain caller
 * activity. open asserts that the router accepted a URI and returns the intent Robolectric
 * captured from that caller. Each captured intent is consumed when it is read, so the order of
 * open calls and checks must match.
 */
package com.selnevo.coachol.module.me;

import android.app.Activity;
import android.content.Intent;

import com.selnevo.coachol.module.me.ui.ChangeAvatarActivity;
import com.selnevo.coachol.module.me.ui.CropImageActivity;
import com.selnevo.coachol.module.me.ui.MessageDetailActivity;
import com.selnevo.coachol.module.me.ui.SetHomePageActivity;
import com.selnevo.coachol.module.user.UserUriRouter;
import com.selnevo.coachol.module.user.ui.UserDisplayActivity;
import com.selnevo.support.framework.FrameworkApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's and the profile's routes: which screen each opens and with what.
 */
@RunWith(RobolectricTestRunner.class)
public class MeRoutesTest {
    private Activity caller;

    @Before
    public void setUp() {
        FrameworkApplication.registerRouter(new MeIntentResolver());
        FrameworkApplication.registerRouter(new UserUriRouter());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent open(String uri) {
        // The URI is the failure message, so a route that no router accepts names itself.
        // startActivity returning false means nothing was started.
        assertTrue(uri, FrameworkApplication.get(caller).startActivity(caller, uri, null));
        // getNextStartedActivity removes the intent from the shadow's queue, so each open call
        // sees only the intent its own URI started.
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void routesOpenTheirScreensWithTheirExtras() {
        // The crop=1 query parameter becomes a boolean "crop" extra. The picker also always gets
        // is_show_camera set to true.
        Intent picker = open("coachol://change-avatar?crop=1");
        assertEquals(ChangeAvatarActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("is_show_camera", false));
        assertTrue(picker.getBooleanExtra("crop", false));
        // Without the query parameter the "crop" extra is absent, not false, so the check uses
        // hasExtra rather than the boolean's default.
        assertFalse(open("coachol://change-avatar").hasExtra("crop"));

        assertEquals(CropImageActivity.class.getName(), open("coachol://crop-image").getComponent().getClassName());
        assertEquals(MessageDetailActivity.class.getName(), open("coachol://message-detail").getComponent().getClassName());
        assertEquals(SetHomePageActivity.class.getName(), open("coachol://set-home-page").getComponent().getClassName());

        // The id query parameter is passed on under the extra name "userid", so id=u2 arrives as
        // "u2".
        Intent profile = open("coachol://user/profile?id=u2");
        assertEquals(UserDisplayActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2", profile.getStringExtra("userid"));
        // The userProfile form of the route has no id, and then the "userid" extra is left out
        // entirely.
        assertFalse(open("coachol://userProfile").hasExtra("userid"));
    }

    @Test
    public void otherSchemesAndTheNothingRouteOpenNothing() {
        assertFalse(FrameworkApplication.get(caller).startActivity(caller, "coachol://nothing", null));
        assertFalse(FrameworkApplication.get(caller).startActivity(caller, "other://me/setting", null));
        assertFalse(FrameworkApplication.get(caller).startActivity(caller, "coachol://me/unknown", null));
        // None of the three refused calls queued an intent, so the queue is still empty after all
        // of them.
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
