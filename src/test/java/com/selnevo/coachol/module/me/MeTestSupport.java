package com.selnevo.coachol.module.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnevo.coachol.R;
import com.selnevo.coachol.module.user.UserUriRouter;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.webview.router.WebviewRouter;
import com.telrevel.account.module.router.AccountRouter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import stub.backend.AppSupport;
import stub.backend.Backend;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * Test support for the Me tab's screens: the routers the app registers for them, a logged-in user
 * of the stand-in, opening a route the way the app does, and the dialogs and title bar they show.
 */
public final class MeTestSupport {
    private MeTestSupport() {
    }

    /** Registers the routers (as SplashActivity does) and logs in the seed's first user. */
    public static void setUp() throws Exception {
        // every route the app asks for is recorded, opened or not (other areas' screens are not registered here)
        AppSupport.start(new MeIntentResolver(), new UserUriRouter(), new WebviewRouter(), new AccountRouter(),
                AppSupport.RECORDER);
        AppSupport.login("13800000001", "secret1");
    }

    /** Opens the URI from a plain activity through the app's routing; the intent it started. */
    public static Intent route(String uri) {
        return route(Robolectric.buildActivity(Activity.class).setup().get(), uri);
    }

    /** Opens the URI from this activity through the app's routing; the intent it started. */
    public static Intent route(Activity from, String uri) {
        assertTrue("no route for " + uri, FrameworkApplication.get(from).startActivity(from, uri, null));
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the URI and builds the screen it starts, which must be of this class. */
    public static <T extends Activity> T open(String uri, Class<T> screen) {
        return start(route(uri), screen);
    }

    /** Builds the screen an intent starts, which must be of this class. */
    public static <T extends Activity> T start(Intent intent, Class<T> screen) {
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The right text button of the app's title bar (BaseActivity). */
    public static View titleButton(Activity activity) {
        return activity.findViewById(R.id.right_text_button);
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Taps the view of the dialog shown last. */
    public static void tapInDialog(int id) {
        dialog().findViewById(id).performClick();
    }

    /** The last request to this path, once one has come. */
    public static Backend.Call lastCall(final BackendRule rule, final String path) throws Exception {
        final AtomicReference<Backend.Call> found = new AtomicReference<>();
        assertTrue("no request to " + path, await(() -> {
            for (Backend.Call call : rule.backend().calls()) {
                if (call.path.equals(path)) {
                    found.set(call);
                }
            }
            return found.get() != null;
        }));
        return found.get();
    }

    /** The record of a collection whose field has this value, or null. */
    public static JsonObject record(BackendRule rule, String collection, String field, String value) {
        return rule.backend().find(collection, field, value);
    }
}
