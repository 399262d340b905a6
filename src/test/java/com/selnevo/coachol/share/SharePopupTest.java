/*
 * Checks the share popup end to end: a popup is opened over a bare activity, found among the
 * window manager's views by its QQ label, and one label clicked, after which the newest entry of
 * ShareSDK.shares() is read for its platform and parameters. The listener field writes selections
 * and completions into events, so each test reads the order of callbacks from one list. The
 * ShareSDK share result is a static setting, put back to error after each test so a completed
 * result does not carry into the next. The web-page test routes a URL through the registered
 * WebviewRouter and drives the page's bridge URLs through the web view's client.
 */
package com.selnevo.coachol.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.selnevo.coachol.R;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.webview.WebViewActivity;
import com.selnevo.webview.router.WebviewRouter;
import com.selnevo.webview.widget.BasicWebview;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * The share popup: the platform picker over a screen, each platform handed to the share SDK, the
 * outcome back to the caller; and the web pages' shares handed on to it by the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {
    /**
     * Selections land here at once on click, but "shared" may arrive later, so a test that needs
     * it polls with await instead of reading straight away.
     */
    private final List<String> events = new ArrayList<>();

    private final SharePopup.SharePopupListener listener = new SharePopup.SharePopupListener() {
        @Override
        public void onPlatformSelected(String name) {
            events.add("selected " + name);
        }

        @Override
        public void onShared() {
            events.add("shared");
        }
    };

    @After
    public void tearDown() {
        ShareSDK.setShareResult(ShareSDK.RESULT_ERROR);
    }

    /**
     * Returns the first attached window view that holds the QQ label, or null once the popup is
     * gone; tests use the null result to prove the popup closed after a pick.
     */
    private static View popup(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.qq_text) != null) {
                return view;
            }
        }
        return null;
    }

    private static ShareInfo info() {
        ShareInfo info = new ShareInfo();
        info.setTitle("Spring recital");
        info.setDescription("Lena plays Bach");
        info.setImageUrl("https://img.example/recital.png");
        info.setUrl("https://m.example/works/42");
        return info;
    }

    @Test
    public void qqSharesTheLinkAsTitleUrlAndAFailedShareIsNotReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePopup.show(activity, info(), listener);
        View popup = popup(activity);
        assertNotNull(popup);

        // As the next lines show, the share is handed to the SDK during the click itself, before
        // any looper idle.
        popup.findViewById(R.id.qq_text).performClick();

        // Reads the last entry rather than index zero, so shares recorded earlier in the same run
        // do not matter.
        ShareSDK.Shared shared = ShareSDK.shares().get(ShareSDK.shares().size() - 1);
        assertEquals("QQ", shared.platform);
        assertEquals("Spring recital", shared.params.getTitle());
        assertEquals("Lena plays Bach", shared.params.getText());
        assertEquals("https://m.example/works/42", shared.params.getTitleUrl());
        assertEquals(4, shared.params.getShareType());
        assertNull(popup(activity));
        // no QQ app here: the share fails, which the popup's caller never hears of
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals("selected qqFriend", events.get(0));
    }

    @Test
    public void aCompletedShareReachesTheCaller() throws Exception {
        // Set before show so the completing answer is in place when the click shares.
        ShareSDK.setShareResult(ShareSDK.RESULT_COMPLETE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePopup.show(activity, info(), listener);

        popup(activity).findViewById(R.id.wxpengyouquan_text).performClick();

        ShareSDK.Shared shared = ShareSDK.shares().get(ShareSDK.shares().size() - 1);
        assertEquals("WechatMoments", shared.platform);
        assertEquals("https://m.example/works/42", shared.params.getUrl());
        // The completion comes asynchronously, hence await; the selection still being the first
        // event shows the caller hears the pick before the outcome.
        assertTrue(await(() -> events.contains("shared")));
        assertEquals("selected wxCircle", events.get(0));
    }

    @Test
    public void aWebPageSharesToItsChosenPlatformOrThroughThePicker() {
        FrameworkApplication.registerRouter(new WebviewRouter());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The route only records a started intent, so the web screen is then built by hand from
        // that intent.
        FrameworkApplication.get(caller).startActivity(caller, "https://m.example/events/spring.html", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        BasicWebview webView = browser.findViewById(com.selnevo.webview.R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The settings call gives the page its title, text and link and turns on its share button;
        // the link is percent-encoded so it stays one query value.
        client.shouldOverrideUrlLoading(webView, "jsbridge://shareSettingAction?title=Spring&desc=Recital"
                + "&url=https%3A%2F%2Fm.example%2Fevents%2Fspring.html&shareBtnShow=true");
        // the page's share button: no platform chosen yet, so the picker opens over the page
        ((ImageButton) browser.findViewById(com.selnevo.webview.R.id.right_button)).performClick();
        View popup = popup(browser);
        assertNotNull(popup);
        // Clicking the popup's own root view closes it without choosing a platform, as the null
        // popup afterwards shows.
        popup.performClick();
        assertNull(popup(browser));

        // the page chose Weibo: shared at once, title and link in one text
        int before = ShareSDK.shares().size();
        client.shouldOverrideUrlLoading(webView, "jsbridge://shareAction?shareType=sina");
        assertEquals(before + 1, ShareSDK.shares().size());
        ShareSDK.Shared shared = ShareSDK.shares().get(before);
        assertEquals("SinaWeibo", shared.platform);
        assertEquals("Spring https://m.example/events/spring.html", shared.params.getText());
        assertNull(popup(browser));
    }
}
