/*
 * Checks how FrameworkApplication turns a string route into a started screen: registered routers
 * are asked for an intent, and a match starts it while the call returns true. The first test
 * registers the web view and account routers and checks a web URL, an account URL with a query
 * flag, and three routes that must fail without starting anything. The second registers a router
 * of its own that intercepts one scheme, to show an intercepted result starts nothing.
 */
package com.selnevo.support.framework;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.content.Context;

import com.selnevo.webview.WebViewActivity;
import com.selnevo.webview.router.WebviewRouter;
import com.telrevel.account.module.activity.AccountActivity;
import com.telrevel.account.module.router.AccountRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    @Test
    public void routesResolveToTheirActivitiesAndHandOnExtraData() {
        FrameworkApplication.registerRouter(new WebviewRouter());
        FrameworkApplication.registerRouter(new AccountRouter());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameworkApplication app = FrameworkApplication.get(activity);
        // A bare object, so assertSame can show getExtraData hands back this very instance.
        Object extra = new Object();

        assertTrue(app.startActivity(activity, "https://page.example/a?b=1", extra));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://page.example/a?b=1", started.getStringExtra("url"));
        assertSame(extra, FrameworkApplication.getExtraData());

        // The query value isTop=1 arrives in the intent as the boolean extra true.
        assertTrue(app.startActivity(activity, "account://login?isTop=1", null));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(AccountRouter.ACCOUNT_LOGIN_IS_TOP_KEY, false));

        assertFalse(app.startActivity(activity, "nowhere://none", null));
        assertFalse(app.startActivity(activity, "", null));
        // A for-result start from the application context returns false even for a web URL that
        // resolves in the call above.
        assertFalse(app.startActivityForResult(activity.getApplicationContext(), "https://page.example", null, 1));
        // No intent is queued after the three false calls, so none of them started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anInterceptedRouteStartsNothing() {
        FrameworkApplication.registerRouter(new FrameworkApplication.Router() {
            @Override
            public RouteResult getIntent(Context context, String scheme, Uri uri, Object extraData) {
                // For the blocked scheme an intent is built but marked intercepted, and the test
                // shows startActivity then returns false; other schemes get null.
                return "blocked".equals(uri.getScheme()) ? new RouteResult(new Intent()).intercept() : null;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(FrameworkApplication.get(activity).startActivity(activity, "blocked://x", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
