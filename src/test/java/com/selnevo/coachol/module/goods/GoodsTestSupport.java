package com.selnevo.coachol.module.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevo.coachol.module.pay.PayRouteHandler;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.ui.base.ActivityStack;
import com.selnevo.support.ui.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.AppSupport;
import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.AppSupport.click;
import static stub.backend.AppSupport.settle;
import static stub.backend.BackendRule.await;

/**
 * Test support for the goods, order and pay screens: the app's start (framework, the area's routers
 * as the splash registers them), a login through the app's AccountManager against the stand-in,
 * the routes and the screens they start.
 */
public class GoodsTestSupport {
    /** Routes of other areas' screens the app asked for, in order. */
    public static final List<String> others = new ArrayList<>();

    /** Other areas' screens: recorded, and started as a plain view intent of their link. */
    private static final List<String> OTHER_SCREENS = Arrays.asList(
            "main", "coachol-login", "go-search", "videoPlay");

    private static final FrameworkApplication.Router OTHERS = new FrameworkApplication.Router() {
        @Override
        public RouteResult getIntent(Context context, String scheme, Uri uri, Object extraData) {
            boolean web = "https".equals(uri.getScheme()) || "http".equals(uri.getScheme());
            if (web || ("coachol".equals(uri.getScheme()) && OTHER_SCREENS.contains(uri.getAuthority()))) {
                others.add(scheme);
                return new RouteResult(new Intent(Intent.ACTION_VIEW, uri));
            }
            return null;
        }
    };

    /** The framework started and the area's routers (plus the recorder of the others'). */
    public static void start() throws Exception {
        // screens of the class's earlier tests would still be on the app's activity stack
        ActivityStack.getInstance().finishAll();
        others.clear();
        AppSupport.start(new GoodsRouter(), new PayRouteHandler(), OTHERS);
    }

    /** Starts the app, then logs the phone's account in. */
    public static void login(String phone, String password) throws Exception {
        start();
        AppSupport.login(phone, password);
    }

    /** A plain screen of the app, the context links are opened from. */
    public static BaseActivity home() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** Opens the link from the screen and builds the screen it started. */
    public static <A extends Activity> A open(Activity from, String link, Class<A> screen) {
        assertTrue(link, FrameworkApplication.get(from).startActivity(from, link, null));
        return screen(from, screen);
    }

    /** Builds the screen the activity started last, which must be of that class. */
    public static <A extends Activity> A screen(Activity from, Class<A> screen) {
        Intent intent = started(from);
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The fragment shown on a plain screen of the app. */
    public static <F extends Fragment> F host(F fragment) {
        BaseActivity activity = home();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }


    /** The screen the activity started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next screen the activity starts. */
    public static Intent awaitStarted(Activity activity) throws Exception {
        final Intent[] next = {null};
        assertTrue("nothing started", await(() -> (next[0] = started(activity)) != null));
        return next[0];
    }

    /** Scrolls the list to its end and lets it come to rest there, as a user's fling does. */
    public static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 30; i++) {
            settle();
        }
    }

    /** The stored order of that id. */
    public static JsonObject order(Backend backend, String orderId) {
        return backend.find("orders", "orderId", orderId);
    }

    /** The calls the app made to the path, oldest first. */
    public static List<Backend.Call> calls(Backend backend, String path) {
        List<Backend.Call> found = new ArrayList<>();
        for (Backend.Call call : backend.calls()) {
            if (call.path.equals(path)) {
                found.add(call);
            }
        }
        return found;
    }

    /** The view under root showing exactly that text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button of the dialog shown last. */
    public static void tapDialogButton(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        click(button);
    }
}
