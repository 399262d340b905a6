/*
 * Drives the app's launcher activity under Robolectric against a backend rule seeded "main",
 * checking the start sequence as a fresh process would run it. Each test builds the splash from a
 * real intent: either the package's launch intent or the one fired by clicking a push
 * notification. It answers the permission requests through the answer helper and polls with
 * waitFor until the asynchronous framework start has run. It then compares the activities that
 * started() reports. The setup clears static framework state that would otherwise carry over
 * between tests in one JVM, and the teardown puts the saved router table back.
 */
package com.selnevo.coachol.module.index;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevo.coachol.module.index.ui.MainActivity;
import com.selnevo.coachol.module.index.ui.SplashActivity;
import com.selnevo.coachol.module.push.manager.PushMessageHolder;
import com.selnevo.coachol.module.search.SearchActivity;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.app.TaskQueue;
import com.selnevo.support.ui.R;
import com.telrevel.account.AccountManager;
import com.telrevel.account.module.activity.AccountActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import stub.backend.BackendRule;
import stub.start.JvmImages;

import static com.selnevo.coachol.module.index.IndexTestSupport.answer;
import static com.selnevo.coachol.module.index.IndexTestSupport.started;
import static com.selnevo.coachol.module.index.IndexTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (job 1): the launcher splash asks for its permissions in turn, starts the framework,
 * registers the app's routers, shows the start-page ad with its skip button, then opens the main
 * screen, with the login over it on a first launch without an account; a tapped push opens its url.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public BackendRule rule = new BackendRule("main");

    /**
     * Router table read from the static field before the setup nulls it, so the teardown can hand
     * it back to any later test that relies on the registered routers.
     */
    private Object routers;
    private Application app;

    @Before
    public void freshProcess() {
        // as in a new process: no router registered yet, no task queue, nobody logged in
        routers = ReflectionHelpers.getStaticField(FrameworkApplication.class, "activityRouters");
        // With the field nulled, the router count shows whether the framework start ran. The
        // denial test expects 0 routers, and the grant path expects 11.
        ReflectionHelpers.setStaticField(FrameworkApplication.class, "activityRouters", null);
        // The queue is released because the routers are registered from work run on it, and this
        // test has to see that work happen again.
        TaskQueue.release();
        // No account, so a first launch ends with the login opened over the main screen.
        AccountManager.getInstance().clearAccount();
        app = RuntimeEnvironment.getApplication();
        started();
    }

    @After
    public void restoreRouters() {
        ReflectionHelpers.setStaticField(FrameworkApplication.class, "activityRouters", routers);
    }

    /**
     * Resolves the intent the launcher would send and checks that it targets SplashActivity, so
     * the tests depend on the manifest's launcher entry rather than naming the activity.
     */
    private Intent launcher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    /**
     * Stores false under "first-" in the "first-in" preferences to mark the app as launched
     * before. commit() writes synchronously, so the value is there before the splash reads it.
     */
    private void notFirstLaunch() {
        app.getSharedPreferences("first-in", Context.MODE_PRIVATE).edit().putBoolean("first-", false).commit();
    }

    @Test
    public void aFirstLaunchAsksInTurnShowsTheAdThenOpensMainWithTheLoginOnTop() throws Exception {
        // Installed before the splash is built, so the ad image it loads can be read back as a
        // BitmapDrawable and its first pixel compared.
        JvmImages.install(app);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();

        // Answered in this order because the splash asks for the permissions in turn. The storage
        // request only comes after the phone-state one is granted.
        answer(splash, Manifest.permission.READ_PHONE_STATE, true);
        answer(splash, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // the routers come from onFrameworkReady, run on the task queue
        assertTrue(waitFor(() -> FrameworkApplication.routersCount() == 11));

        ImageView ad = splash.get().findViewById(R.id.ad);
        Button skip = splash.get().findViewById(R.id.skip);
        // The skip button appears only once the ad is up, so it is polled for before the ad's
        // visibility and pixel are checked.
        assertTrue(waitFor(() -> skip.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(0xFFF5A623, ((BitmapDrawable) ad.getDrawable()).getBitmap().getPixel(0, 0));
        // five seconds from the end of the fade-in: "Skip 5", counting down
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("Skip [45]"));

        // Skipping finishes the splash at once. With no account on a first launch, the main screen
        // starts first and the login second, in that order.
        skip.performClick();
        assertTrue(splash.get().isFinishing());
        assertEquals(Arrays.asList(MainActivity.class.getName(), AccountActivity.class.getName()), started());
    }

    @Test
    public void aLaterLaunchWithoutAnAccountOpensTheMainScreenOnly() throws Exception {
        notFirstLaunch();
        // Both permissions are granted up front, so no request is answered and the splash goes on
        // as soon as the framework is ready.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();

        // Nothing is tapped here, so the test polls until the splash finishes by itself. Only the
        // main screen is expected, since this is not a first launch.
        assertTrue(waitFor(() -> splash.get().isFinishing()));
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started());
    }

    @Test
    public void aPermissionDeniedForGoodSendsTheUserToTheAppSettingsAndAsksAgainOnReturn() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();

        // denied, and Android will not ask again: the app explains and opens its settings page
        answer(splash, Manifest.permission.READ_PHONE_STATE, false);
        // The explanation is the latest dialog Robolectric recorded, and its message is compared
        // word for word.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This permission is needed. Please allow it in the app's settings.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted, so the settings intent
        // has been started before it is read.
        shadowOf(app.getMainLooper()).idle();

        // The settings page is started for a result with request code 0, for this package's
        // details. No routers exist yet because the framework was not started after the denial.
        ShadowActivity.IntentForResult settings = shadowOf(splash.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertEquals(0, settings.requestCode);
        assertEquals(0, FrameworkApplication.routersCount());

        // back from the settings, the permissions are asked from the start again
        shadowOf(splash.get()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        answer(splash, Manifest.permission.READ_PHONE_STATE, true);
        answer(splash, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(waitFor(() -> splash.get().isFinishing()));
    }

    @Test
    public void aTappedPushOpensTheMainScreenThenTheMessagesUrl() throws Exception {
        notFirstLaunch();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // notify is used right after this, so the test first waits until the push client reports
        // itself enabled.
        assertTrue(waitFor(MiPushClient::enabled));
        // The payload carries a url. Clicking the message records the intent it fires, and that
        // intent becomes the splash's start intent.
        MiPushMessage message = MiPushClient.notify(app, "Search", "Find works", "{\"url\":\"coachol://go-search\"}");
        assertNotNull(message);
        MiPushClient.click(app, message);
        shadowOf(app.getMainLooper()).idle();
        // Index 0 is the intent fired by the push click, taken before the splash starts anything.
        Intent fromPush = IndexTestSupport.startedIntents().get(0);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, fromPush).setup();

        assertTrue(waitFor(() -> splash.get().isFinishing()));
        // The main screen opens first and the url's target over it. The held push message is
        // expected to be null once it has been handled.
        assertEquals(Arrays.asList(MainActivity.class.getName(), SearchActivity.class.getName()), started());
        assertNull(PushMessageHolder.getInstance().getMessage());
    }
}
