package com.selnevo.coachol.module.push;

import android.app.Application;

import com.google.gson.JsonObject;
import com.selnevo.coachol.module.push.manager.PushManager;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.common.CommonManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.AppSupport;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

/**
 * The app's push registration, as the push service answers it: the app's start registers; the
 * register result sets the device's guid as alias; the alias result subscribes the topics and
 * registers the device with the app's push server; a signed-in user is set as the account, whose
 * result registers again with the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    @Rule
    public BackendRule rule = new BackendRule("push");

    private JsonObject registration(String regId) {
        return rule.backend().find("registrations", "regID", regId);
    }

    @Test
    public void theStartRegistersTheDeviceAndThenItsUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkApplication.get(app).initFramework();
        assertTrue(await(() -> !CommonManager.getInstance().getGuid().isEmpty()));
        String guid = CommonManager.getInstance().getGuid();
        // the start's own resubscription has run (its last step turns push on)
        int start = MiPushClient.calls().lastIndexOf("unregisterPush");
        assertTrue(await(() -> MiPushClient.calls().subList(start, MiPushClient.calls().size()).contains("enablePush")));
        assertEquals(4, MiPushClient.topics().size());
        String regId = MiPushClient.regId();
        assertNotNull(regId);

        assertTrue(MiPushClient.answer(app, MiPushClient.COMMAND_REGISTER, 0, null));
        assertTrue(await(() -> guid.equals(MiPushClient.alias())));
        assertTrue(MiPushClient.answer(app, MiPushClient.COMMAND_SET_ALIAS, 0, null));
        assertTrue(await(() -> registration(regId) != null));
        JsonObject registered = registration(regId);
        assertEquals("MIPUSH", registered.get("channel").getAsString());
        assertEquals("coachol", registered.get("app").getAsString());
        assertEquals(guid, registered.get("alias").getAsString());
        assertEquals("[\"coachol\",\"ANDROID\",\"vendor\"]", registered.get("topics").toString());

        AppSupport.login("13800000001", "secret1");
        PushManager.getInstance().registerUser(app);
        assertEquals("u1", MiPushClient.account());
        assertTrue(MiPushClient.answer(app, MiPushClient.COMMAND_SET_ACCOUNT, 0, null));
        assertTrue(await(() -> registration(regId).get("userAccount") != null
                && !registration(regId).get("userAccount").isJsonNull()));
        assertEquals("u1", registration(regId).get("userAccount").getAsString());
    }
}
