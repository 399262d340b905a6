/*
 * Runs each account screen end to end: open starts its route for a result from a bare caller,
 * checks which screen the route chose and builds it from that intent. Tests type into fields,
 * click, and wait with await for the backend's records or the screen's state, reading sent codes
 * back from the backend's codes collection through awaitCode. Code login, password login, reset
 * password and sign up each finish with a toast and a changed account or server record, and the
 * protocol link opens the agreement page in the in-app browser.
 */
package com.telrevel.account;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.ui.widgets.LeappWebView;
import com.selnevo.webview.router.WebviewRouter;
import com.telrevel.account.model.User;
import com.telrevel.account.module.activity.AccountActivity;
import com.telrevel.account.module.activity.LoginActivity;
import com.telrevel.account.module.activity.ResetPasswordActivity;
import com.telrevel.account.module.activity.SignUpActivity;
import com.telrevel.account.module.router.AccountRouter;
import com.telrevel.sapling.foundation.module.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.backend.Backend;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * The account screens, each started from its route and run against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public BackendRule rule = new BackendRule("account");

    private Activity caller;

    @Before
    public void setUp() {
        // Registered before every test so each route passed to open resolves.
        FrameworkApplication.registerRouter(new AccountRouter());
        FrameworkApplication.registerRouter(new WebviewRouter());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the route for a result, as the in-app browser's loginAction does, and builds the screen. */
    private <T extends Activity> T open(String route, Class<T> screen) {
        // 123 is only a request code; the intent is taken from the for-result record, and its
        // class is checked so a route leading to the wrong screen fails here.
        assertTrue(FrameworkApplication.get(caller).startActivityForResult(caller, route, null, 123));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the code the backend sent to phone for the given purpose, once the screen has also
     * shown that it was sent.
     */
    private String awaitCode(final String phone, final String type) throws Exception {
        final List<JsonObject> codes = rule.backend().collection("codes");
        // Waits for a code record matching both phone and type, e.g. 13800000001 and LOGIN.
        assertTrue(await(() -> codes.stream().anyMatch(c -> c.get("account").getAsString().equals(phone)
                && c.get("type").getAsString().equals(type))));
        // and the screen has had the reply ("code sent"), before the test goes on
        String sent = RuntimeEnvironment.getApplication().getString(R.string.code_send);
        assertTrue(await(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        // Filters by phone only, so it takes the first record for that phone, which each of these
        // tests sends once.
        return codes.stream().filter(c -> c.get("account").getAsString().equals(phone)).findFirst().get()
                .get("code").getAsString();
    }

    @Test
    public void codeLoginSendsACodeRunsTheCounterAndLogsIn() throws Exception {
        final AccountActivity screen = open("account://login", AccountActivity.class);
        // verify_code is both the send button and, while the counter runs, its display.
        TextView verifyCode = screen.findViewById(R.id.verify_code);
        type(screen, R.id.phone, "13800000001");

        verifyCode.performClick();
        String code = awaitCode("13800000001", "LOGIN");
        // The button's text turns into the countdown, starting at 60.
        assertTrue(await(() -> verifyCode.getText().toString().startsWith("60")));
        assertEquals(screen.getString(R.string.code_send), ShadowToast.getTextOfLatestToast());
        // One second later the counter reads 59 s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59 s", verifyCode.getText().toString());
        // Clicking while the counter runs sends no second code: one send call in all.
        verifyCode.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, rule.backend().calls().stream().filter(c -> c.path.equals("verify_code/send.json")).count());

        type(screen, R.id.code, code);
        screen.findViewById(R.id.login_btn).performClick();
        // Login finishes the screen once the server replies.
        assertTrue(await(screen::isFinishing));
        assertTrue(AccountManager.getInstance().isLogin());
        // Lena is the nickname the backend holds for the first phone's user.
        assertEquals("Lena", AccountManager.getInstance().currentUser(User.class).getNickname());
        assertEquals(screen.getString(R.string.login_ok), ShadowToast.getTextOfLatestToast());
        // The caller, which started the route for a result, gets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void passwordLoginShowsThePasswordAndLogsIn() throws Exception {
        final LoginActivity screen = open("account://action/login", LoginActivity.class);
        EditText password = screen.findViewById(R.id.password);
        type(screen, R.id.phone, "13800000002");
        type(screen, R.id.password, "secret2");

        screen.findViewById(R.id.see_icon).performClick();
        // Masking with TYPE_MASK_VARIATION compares only the variation bits, so other input-type
        // flags don't matter; the eye icon toggles visible and hidden.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        screen.findViewById(R.id.see_icon).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);

        screen.findViewById(R.id.reset_pass).performClick();
        // The reset link starts the reset screen directly.
        assertEquals(ResetPasswordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Logs in as the phone and password typed above, which belong to u2.
        screen.findViewById(R.id.login_btn).performClick();
        assertTrue(await(screen::isFinishing));
        assertEquals("u2", AccountManager.getInstance().currentUser(User.class).getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // the password travels in the request's body, not in its address
        Backend.Call login = rule.backend().calls().stream().filter(c -> c.path.equals("account/login.json")).findFirst().get();
        assertEquals("POST", login.method);
        assertTrue(login.body.contains("password=secret2"));
    }

    @Test
    public void resetPasswordSetsTheNewPasswordWithAResetCode() throws Exception {
        final ResetPasswordActivity screen = open("account://action/reset_password", ResetPasswordActivity.class);
        type(screen, R.id.phone, "13800000001");
        screen.findViewById(R.id.verify_code).performClick();
        // Reset sends its code with type RESET_PASSWORD.
        String code = awaitCode("13800000001", "RESET_PASSWORD");

        type(screen, R.id.code, code);
        type(screen, R.id.password, "fresh-pass");
        screen.findViewById(R.id.reset_btn).performClick();
        assertTrue(await(screen::isFinishing));
        assertEquals(screen.getString(R.string.reset_ok), ShadowToast.getTextOfLatestToast());
        // The server's account now holds the new password.
        assertEquals("fresh-pass", rule.backend().find("accounts", "phone", "13800000001").get("password").getAsString());
    }

    @Test
    public void signUpOpensTheAccountAndLogsIn() throws Exception {
        final SignUpActivity screen = open("account://action/sign_up", SignUpActivity.class);
        type(screen, R.id.phone, "13900000009");
        screen.findViewById(R.id.verify_code).performClick();
        // A fresh number gets a SIGN_UP code.
        String code = awaitCode("13900000009", "SIGN_UP");

        type(screen, R.id.code, code);
        type(screen, R.id.password, "newbie1");
        screen.findViewById(R.id.sign_up_btn).performClick();
        assertTrue(await(screen::isFinishing));
        assertEquals(screen.getString(R.string.sign_up_ok), ShadowToast.getTextOfLatestToast());
        JsonObject account = rule.backend().find("accounts", "phone", "13900000009");
        // Sign up created the server account and logged in as its user.
        assertNotNull(account);
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals(account.get("userId").getAsString(), AccountManager.getInstance().currentUser(User.class).getUserId());
    }

    @Test
    public void theProtocolLinkOpensTheAgreementPage() {
        AccountActivity screen = open("account://login", AccountActivity.class);
        screen.findViewById(R.id.protocol).performClick();
        // The protocol link starts the foundation module's WebViewActivity, not the one in the
        // webview package.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        LeappWebView webView = page.findViewById(com.telrevel.sapling.foundation.R.id.webview);
        // The agreement page is what the browser loads first.
        assertEquals("http://m.vendor.example/app/ipp/v2/user_agreement_cn.html", shadowOf(webView).getLastLoadedUrl());
        // While loading, the title bar shows the loading string.
        assertEquals(page.getString(com.telrevel.sapling.foundation.R.string.webview_loading),
                page.getSupportActionBar().getTitle().toString());
        // The agreement page keeps the screen open.
        assertFalse(page.isFinishing());
    }
}
