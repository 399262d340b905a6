/*
 * Starts WXEntryActivity the way WeChat does, with an intent whose extras are a request written by
 * the WeChat SDK's toBundle, and checks what the screen does with each request type. Each test
 * builds a request, writes it into a bundle, launches the activity with it, then checks the
 * visible effect and that the screen finishes itself.
 */
package com.selnevo.coachol.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat entry screen, started by its intent as WeChat starts it (a request in the WeChat SDK's
 * bundle form).
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void showsTheExtInfoOfAnAppMessageFromWeChatAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        // The app extend object carries the extInfo string the toast should show; the null file
        // data is cast so the constructor taking a byte array is the one chosen.
        req.message = new WXMediaMessage(new WXAppExtendObject("coachol://main", (byte[]) null));
        Bundle bundle = new Bundle();
        req.toBundle(bundle);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class).putExtras(bundle)).setup().get();

        assertEquals("coachol://main", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aRequestForContentFromWeChatOpensTheAppAtItsLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // A bare content request carries no message; only its request type, written into the
        // bundle, decides what the screen does.
        new GetMessageFromWX.Req().toBundle(bundle);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class).putExtras(bundle)).setup().get();

        Intent started = shadowOf(entry).getNextStartedActivity();
        // Compared by class name so the test needs no reference to the splash class itself.
        assertEquals("com.selnevo.coachol.module.index.ui.SplashActivity", started.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }
}
