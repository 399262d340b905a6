package com.selnevo.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.webview.base.WebviewConstant;
import com.selnevo.webview.router.WebviewRouter;
import com.selnevo.webview.widget.BasicWebview;
import com.telrevel.account.AccountManager;
import com.telrevel.account.module.activity.LoginActivity;
import com.telrevel.account.module.router.AccountRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stub.backend.AppSupport;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser, started from an https route: the signed-in user's token cookie, the app's
 * user agent, the JS bridge handing on to the app's routes, and back walking the history.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAGE = "https://m.sampleapp.example/events/spring.html";

    @Rule
    public BackendRule rule = new BackendRule("account");

    private Activity caller;

    @Before
    public void setUp() throws Exception {
        FrameworkApplication.registerRouter(new AccountRouter());
        FrameworkApplication.registerRouter(new WebviewRouter());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppSupport.login("13800000001", "secret1");
    }

    @Test
    public void loadsThePageWithTheTokenCookieAndHandsBridgeActionsToTheRoutes() {
        assertTrue(FrameworkApplication.get(caller).startActivity(caller, PAGE, null));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        BasicWebview webView = browser.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);

        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(PAGE)
                .contains("token=" + AccountManager.getInstance().getAccessToken()));
        assertTrue(webView.getSettings().getUserAgentString()
                .contains(" SampleWebKit/1.0 coachol" + WebviewConstant.getVERSION() + " "));

        // a link inside the page loads in place (the engine keeps the history); back walks it, then closes
        shadow.pushEntryToHistory(PAGE);
        WebViewClient client = shadow.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://m.sampleapp.example/events/rules.html"));
        assertEquals("https://m.sampleapp.example/events/rules.html", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());

        // jumpAction hands its url to the app's routes
        client.shouldOverrideUrlLoading(webView, "jsbridge://jumpAction?url=" + Uri.encode("account://action/login"));
        assertEquals(LoginActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        // shareSettingAction sets up the page's share and shows the share button
        client.shouldOverrideUrlLoading(webView, "jsbridge://shareSettingAction?title=Spring&url="
                + Uri.encode(PAGE) + "&shareBtnShow=true");
        assertEquals(View.VISIBLE, browser.findViewById(R.id.right_button).getVisibility());

        // loginAction with a signed-in user keeps the token cookie and starts no login screen
        CookieManager.getInstance().removeAllCookies(null);
        client.shouldOverrideUrlLoading(webView, "jsbridge://loginAction?callBackFunction=loggedIn");
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("token=" + AccountManager.getInstance().getAccessToken()));
        assertNull(shadowOf(browser).getNextStartedActivity());

        browser.onBackPressed();
        assertEquals(PAGE, webView.getUrl());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }
}
