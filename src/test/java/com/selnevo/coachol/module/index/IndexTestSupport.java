package com.selnevo.coachol.module.index;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.selnevo.coachol.module.index.ui.SplashActivity;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.remote.RemoteManager;
import com.telrevel.account.AccountManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stub.backend.AppSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * Test support for the main screen and the splash: the app's start (framework, the routers the splash
 * registers), a login through the app's AccountManager, the activities started, and permission
 * answers given the way Android gives them.
 */
public final class IndexTestSupport {
    private IndexTestSupport() {
    }

    /** The framework started with the stand-in's hosts, the splash's routers, nobody logged in. */
    public static void start() throws Exception {
        AccountManager.getInstance().clearAccount();
        FrameworkApplication.get(RuntimeEnvironment.getApplication()).initFramework();
        final boolean[] fetched = {false};
        RemoteManager.getInstance().fetch(null, () -> fetched[0] = true);
        assertTrue(await(() -> fetched[0]));
        new SplashActivity() {
            {
                onFrameworkReady();
            }
        };
    }

    /** Logs the seed's user in. */
    public static void login() throws Exception {
        AppSupport.login("13800000001", "secret1");
    }

    /** The activities started since the last call, in the order they were started. */
    public static List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent intent : startedIntents()) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                continue;
            }
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }

    /** The intents started since the last call, in the order they were started. */
    public static List<Intent> startedIntents() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            intents.add(intent);
        }
        Collections.reverse(intents);
        return intents;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time (the splash times itself by both),
     * until the condition holds; at most 15 s.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The user answers the permission the screen asks for last, which must be this one: the screen
     * pauses under the system's dialog, the answer comes back as Android hands it back, then it resumes.
     */
    public static void answer(ActivityController<? extends Activity> screen, String permission, boolean allow) {
        Activity activity = screen.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked", request);
        assertEquals(Collections.singletonList(permission), Arrays.asList(request.requestedPermissions));
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        while (dialog != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.intent.getAction())) {
            dialog = shadowOf(activity).getNextStartedActivityForResult();
        }
        if (dialog == null) {
            fail("no permission dialog");
        }
        screen.pause();
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        }
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        screen.resume();
    }
}
