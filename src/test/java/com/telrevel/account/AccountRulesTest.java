/*
 * Checks the rules the account screens and AccountManager apply before and around requests, using
 * the rule's backend and its record of calls. Screens are opened through the registered account
 * routes from a bare caller activity, typed into and clicked, with the main looper idled after
 * each click. Bad phones and an unticked protocol are refused by toast with no call to the account
 * host, and a wrong or empty code gets the server's hint. An account whose stored expiration has
 * passed counts as logged out, and its requests go signed but without a token.
 */
package com.telrevel.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.selnevo.support.framework.FrameworkApplication;
import com.telrevel.account.module.activity.AccountActivity;
import com.telrevel.account.module.activity.LoginActivity;
import com.telrevel.account.module.activity.SignUpActivity;
import com.telrevel.account.module.router.AccountRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stub.backend.Backend;
import stub.backend.AppSupport;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * The rules the account jobs rest on: phone format, verification code, token expiration, protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Rule
    public BackendRule rule = new BackendRule("account");

    private Activity caller;

    @Before
    public void setUp() {
        FrameworkApplication.registerRouter(new AccountRouter());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Resolves the route from caller, takes the intent it started, and builds that screen from it
     * as the route would start it.
     */
    private <T extends Activity> T open(String route, Class<T> screen) {
        assertTrue(FrameworkApplication.get(caller).startActivity(caller, route, null));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Requests that reached the account host (the framework may talk to its own host meanwhile). */
    private long accountCalls() {
        // Filtering by host keeps the framework's own calls out of the zero checks.
        return rule.backend().calls().stream().filter(c -> c.host.equals("account.example")).count();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, so toasts and state are in place when asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBadPhoneIsRefusedBeforeAnyRequest() {
        AccountActivity code = open("account://login", AccountActivity.class);
        // Ten digits, one short, is refused when asking for a code.
        type(code, R.id.phone, "1380000001");
        click(code, R.id.verify_code);
        assertEquals(code.getString(R.string.error_not_phone), ShadowToast.getTextOfLatestToast());
        // Eleven digits but starting with 2 is refused too; the two refusals make two toasts.
        type(code, R.id.phone, "23800000001");
        type(code, R.id.code, "123456");
        click(code, R.id.login_btn);
        assertEquals(2, ShadowToast.shownToastCount());

        LoginActivity password = open("account://action/login", LoginActivity.class);
        // A letter in the number is refused on the password screen as well.
        type(password, R.id.phone, "1380000000a");
        type(password, R.id.password, "secret1");
        click(password, R.id.login_btn);
        assertEquals(password.getString(R.string.error_not_phone), ShadowToast.getTextOfLatestToast());

        // None of the refusals sent a request to the account host.
        assertEquals(0, accountCalls());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void aWrongCodeShowsTheServersHintAndKeepsTheScreen() throws Exception {
        AccountActivity screen = open("account://login", AccountActivity.class);
        type(screen, R.id.phone, "13800000001");
        click(screen, R.id.verify_code);
        // Waits for the backend to record the one code it sent.
        assertTrue(await(() -> rule.backend().collection("codes").size() == 1));
        String sent = rule.backend().collection("codes").get(0).get("code").getAsString();

        // Picks a code that surely differs from the sent one.
        type(screen, R.id.code, sent.equals("000000") ? "111111" : "000000");
        click(screen, R.id.login_btn);
        assertTrue(await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());

        // an empty code reaches the server too, whose hint is shown
        type(screen, R.id.code, "");
        click(screen, R.id.login_btn);
        assertTrue(await(() -> "missing verifyCode".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void anExpiredAccountIsLoggedOutAndSendsNoToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the server still knows the token; only its expiration on the device has passed
        long future = System.currentTimeMillis() / 1000 + 3600;
        rule.backend().collection("tokens").add(new com.google.gson.JsonParser().parse(
                "{\"token\":\"t-old\",\"userId\":\"u1\",\"expiration\":" + future + "}").getAsJsonObject());
        // The stored account expired 60 seconds ago, in the same seconds unit.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("account",
                "{\"accessToken\":\"t-old\",\"expiration\":" + (System.currentTimeMillis() / 1000 - 60)
                        + ",\"user\":{\"userId\":\"u1\",\"nickname\":\"Lena\"}}").commit();
        // init reads the stored account and, seeing the expiration passed, reports logged out.
        AccountManager.getInstance().init(app, 0, 0);
        assertFalse(AccountManager.getInstance().isLogin());

        // with the account host signed, a logged-in user's requests carry the token
        AppSupport.startFramework();

        // A one-slot array lets the anonymous callback write the outcome the test then waits for.
        final String[] error = {null};
        AccountManager.getInstance().udpateUserInfo(Collections.singletonMap("nickname", "Lenny"), new AccountManager.Callback() {
            @Override
            public void error(int code, String hint) {
                error[0] = hint;
            }

            @Override
            public void success() {
                error[0] = "";
            }
        });
        assertTrue(await(() -> error[0] != null));
        // The request still went out and the server replied not logged in.
        assertEquals("not logged in", error[0]);
        Backend.Call call = rule.backend().calls().stream().filter(c -> c.path.equals("user/info_set.json")).findFirst().get();
        // The call is still signed, as sig is 40 upper-case letters or digits, while no token
        // param goes along.
        assertTrue(call.param("sig").matches("[A-Z0-9]{40}"));
        assertNull(call.param("token"));
        // The server's nickname for u1 is unchanged.
        assertEquals("Lena", rule.backend().find("users", "userId", "u1").get("nickname").getAsString());
    }

    @Test
    public void anUntickedProtocolStopsLoginAndSignUp() throws Exception {
        AccountActivity login = open("account://login", AccountActivity.class);
        type(login, R.id.phone, "13800000001");
        type(login, R.id.code, "123456");
        // The protocol starts ticked, so this click unticks it.
        click(login, R.id.circle);
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.need_protocol), ShadowToast.getTextOfLatestToast());

        SignUpActivity signUp = open("account://action/sign_up", SignUpActivity.class);
        type(signUp, R.id.phone, "13900000009");
        type(signUp, R.id.password, "newbie1");
        type(signUp, R.id.code, "123456");
        click(signUp, R.id.circle);
        click(signUp, R.id.sign_up_btn);
        assertEquals(signUp.getString(R.string.need_protocol), ShadowToast.getTextOfLatestToast());

        // Neither screen sent anything while unticked.
        assertEquals(0, accountCalls());

        // ticked again, the request goes out
        click(signUp, R.id.circle);
        click(signUp, R.id.sign_up_btn);
        assertTrue(await(() -> rule.backend().calls().stream().anyMatch(c -> c.path.equals("account/sign_up.json"))));
    }
}
