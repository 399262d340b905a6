/*
 * Feeds the app's push receiver through the push client's answer and click hooks. A failed
 * register result must never lead to a setAlias call. A tapped notification must store its message
 * in PushMessageHolder and start SplashActivity in a new task, marked as coming from the receiver.
 * The client's recorded calls form a list that can already hold entries, so the first test looks
 * only at calls added after it noted the list's size.
 */
package com.selnevo.coachol.module.push;

import android.app.Application;
import android.content.Intent;

import com.selnevo.coachol.module.index.ui.SplashActivity;
import com.selnevo.coachol.module.push.manager.PushMessageHolder;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * The app's push receiver (declared in the manifest), fed by the push service: results of its
 * commands and the user's taps on notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class CoacholMessageReceiverTest {

    @Test
    public void aFailedRegistrationSetsNoAlias() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only calls after this point belong to this test.
        int before = MiPushClient.calls().size();
        // A non-zero result code with a reason makes this register result a failed one.
        assertTrue(MiPushClient.answer(app, MiPushClient.COMMAND_REGISTER, 70000001, "network"));
        // Runs the receiver's main-thread work before anything is checked.
        shadowOf(app.getMainLooper()).idle();
        assertNull(MiPushClient.alias());
        for (String call : MiPushClient.calls().subList(before, MiPushClient.calls().size())) {
            // The call itself is the failure message, so any setAlias call found is named.
            assertFalse(call, call.startsWith("setAlias"));
        }
    }

    @Test
    public void aTappedNotificationOpensTheAppWithItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = MiPushClient.notify(app, "New appraisal", "Your report is ready",
                "{\"url\":\"coachol://me/myreport\"}");
        assertNotNull(message);

        // The holder is filled asynchronously, hence the wait.
        MiPushClient.click(app, message);
        assertTrue(await(() -> PushMessageHolder.getInstance().getMessage() != null));

        assertEquals(message.getContent(), PushMessageHolder.getInstance().getMessage().getContent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CoacholMessageReceiver.FROM_RECEIVER, started.getStringExtra(CoacholMessageReceiver.COME_WHERE));
        // NEW_TASK is required because the start comes from a context that is not an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
