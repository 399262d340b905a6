/*
 * Checks that PushManager.resetSubscriptions reads pushEnable from the push-switch preferences
 * and, after resubscribing, turns push off or on at the push client to match. The flag is written
 * with commit, so it is stored before the resubscribe reads it. The topic set after a reset has
 * the three fixed topics plus one versioned topic.
 */
package com.selnevo.coachol.module.push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.selnevo.coachol.module.push.manager.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashSet;

import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

/**
 * The push switch of the settings ("push-switch"/"pushEnable"): resubscribing the topics turns push
 * on or off with it at the push service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSwitchTest {
    @Rule
    public BackendRule rule = new BackendRule("push");

    @Test
    public void resubscribingTheTopicsTurnsPushOffAndOnWithTheSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("push-switch", Context.MODE_PRIVATE);

        // commit writes synchronously, unlike apply, so the reset cannot see the old value.
        prefs.edit().putBoolean("pushEnable", false).commit();
        PushManager.getInstance().resetSubscriptions();
        assertTrue(await(() -> !MiPushClient.enabled()));
        // LinkedHashSet equality compares contents only, so topic order does not matter.
        assertEquals(new LinkedHashSet<>(Arrays.asList("coachol", "ANDROID", "vendor", "coachol_1_0_3")),
                MiPushClient.topics());

        prefs.edit().putBoolean("pushEnable", true).commit();
        PushManager.getInstance().resetSubscriptions();
        // Resubscribing with the switch on must turn push back on.
        assertTrue(await(MiPushClient::enabled));
    }
}
