/*
 * Opens three screens the app itself never navigates to: two by their routes, from a bare
 * activity, and the login landing directly from its class. Each test begins with a fresh framework
 * start that clears the account, fetches the remote settings and registers the splash's routers.
 * setUp then drains the intents that start produced, so later started() calls see only what the
 * test caused.
 */
package com.selnevo.coachol.module.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selnevo.coachol.R;
import com.selnevo.coachol.module.index.ui.ForceLogoutActivity;
import com.selnevo.coachol.module.index.ui.MainActivity;
import com.selnevo.coachol.module.index.ui.UpdateHintActivity;
import com.selnevo.coachol.module.login.ui.CaocholLoginActivity;
import com.selnevo.support.framework.FrameworkApplication;
import com.telrevel.account.AccountManager;
import com.telrevel.account.module.activity.LoginActivity;
import com.telrevel.account.module.activity.SignUpActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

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

import java.util.Collections;

import stub.backend.BackendRule;

import static com.selnevo.coachol.module.index.IndexTestSupport.login;
import static com.selnevo.coachol.module.index.IndexTestSupport.start;
import static com.selnevo.coachol.module.index.IndexTestSupport.started;
import static com.selnevo.coachol.module.index.IndexTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the area that nothing in the app opens: the force-logout notice and the update
 * hint (by their routes), and the login landing (by its intent).
 */
@RunWith(RobolectricTestRunner.class)
public class IndexScreensTest {
    /**
     * The backend whose recorded calls and settings collection the tests read and extend.
     */
    @Rule
    public BackendRule rule = new BackendRule("main");

    @Before
    public void setUp() throws Exception {
        // start leaves nobody logged in, so the tests that need an account log in themselves.
        start();
        started();
    }

    private static <T extends Activity> T open(String route, Class<T> screen) {
        // Routes from a plain Activity so the result depends only on the registered routers; the
        // target is then built from the very intent the route started, extras included.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FrameworkApplication.get(from).startActivity(from, route, null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theForceLogoutNoticeOnlyLetsTheUserConfirmAndSignsOut() throws Exception {
        login();
        ForceLogoutActivity notice = open("coachol://force-logout", ForceLogoutActivity.class);
        assertEquals("Your account is expired. Please relogin to continue.",
                ((TextView) notice.findViewById(R.id.content)).getText().toString());

        // Back is consumed, since onKeyDown returns true, yet the notice stays open, so confirm is
        // its only way out.
        assertTrue(notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(notice.isFinishing());

        // Push calls are counted before the click so only the ones the confirm causes are
        // searched.
        int before = MiPushClient.calls().size();
        notice.findViewById(R.id.confirm).performClick();
        assertFalse(AccountManager.getInstance().isLogin());
        // push registers anew, without the user
        assertTrue(MiPushClient.calls().subList(before, MiPushClient.calls().size()).contains("unregisterPush"));
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started());
        // on the goods tab (Guide)
        assertEquals(3, MainTabState.getInstance().takePendingTab());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void theUpdateHintOffersANewerVersion() throws Exception {
        rule.backend().collection("settings").add(new JsonParser().parse("{\"configId\": 9, \"type\": \"extendUpgrade\","
                + " \"version\": 1, \"resources\": {\"appVersion\": \"9.0.0\", \"desc\": \"New player\", \"level\": 1,"
                + " \"url\": \"https://www.example/app.html\"}}").getAsJsonObject());
        // start runs again so its remote fetch, which it awaits, reads the level 1 upgrade record
        // added above.
        start();
        UpdateHintActivity hint = open("coachol://updatehint", UpdateHintActivity.class);
        assertEquals("Update", ((TextView) hint.findViewById(R.id.center_title)).getText().toString());

        // The button's result comes later, so waitFor runs the looper in 50 ms steps until a
        // dialog holding the version view shows.
        hint.findViewById(R.id.updatehint_btn).performClick();
        // the update dialog, not the progress dialog shown before it
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edition) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version: 9.0.0", ((TextView) dialog.findViewById(R.id.edition)).getText().toString());
        // not forced: it can be put off
        assertTrue(dialog.findViewById(R.id.cancel__).isEnabled());
        dialog.findViewById(R.id.cancel__).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theLoginLandingLeadsToLoginOrSignUpAndClosesOnceLoggedIn() throws Exception {
        // Built directly by class, so no route or intent extras are involved.
        ActivityController<CaocholLoginActivity> landing = Robolectric.buildActivity(CaocholLoginActivity.class).setup();

        landing.get().findViewById(R.id.sign_up_btn).performClick();
        // Each click is checked right after it, so the next started-for-result intent is the one
        // that click caused.
        ShadowActivity.IntentForResult signUp = shadowOf(landing.get()).getNextStartedActivityForResult();
        assertEquals(SignUpActivity.class.getName(), signUp.intent.getComponent().getClassName());
        landing.get().findViewById(R.id.login_btn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(landing.get()).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // back without logging in: it stays
        shadowOf(landing.get()).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertFalse(landing.get().isFinishing());

        login();
        // With an account now logged in, an OK result for the same login request finishes the
        // landing.
        shadowOf(landing.get()).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(landing.get().isFinishing());
    }
}
