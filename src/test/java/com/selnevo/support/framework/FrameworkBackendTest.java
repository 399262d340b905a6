/*
 * Runs framework init against the "framework" backend data and checks, in order, device
 * registration, the server clock offset, a remote setting fetch and then request signing. The
 * order matters: signing starts only once the fetched hosts list is in place, so the time sync
 * that shows it is made last.
 */
package com.selnevo.support.framework;

import com.google.gson.JsonObject;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.model.UpgradeModel;
import com.selnevo.support.framework.remote.RemoteManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

@RunWith(RobolectricTestRunner.class)
public class FrameworkBackendTest {
    @Rule
    public BackendRule rule = new BackendRule("framework");

    @Test
    public void frameworkInitFetchesGuidServerTimeAndRemoteSettingsThenSigns() throws Exception {
        FrameworkApplication.get(RuntimeEnvironment.getApplication()).initFramework();
        final CommonManager common = CommonManager.getInstance();

        // The GUID is empty until the device call returns, so the test polls rather than reading
        // at once.
        assertTrue(await(() -> !common.getGuid().isEmpty()));
        JsonObject device = rule.backend().collection("devices").get(0);
        assertEquals(device.get("guid").getAsString(), common.getGuid());
        assertEquals(device.get("deviceId").getAsString(), common.getDeviceId2());
        // The server clock is expected one hour ahead: with local time 1000 s and server time 4600
        // s the difference is 4600 - 1000 - 3600 = 0, and up to 2 s of drift is allowed.
        assertTrue(await(() -> Math.abs(common.getCurrentServerTime() - System.currentTimeMillis() / 1000 - 3600) <= 2));

        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        final boolean[] fetched = {false};
        RemoteManager.getInstance().fetch("extendUpgrade", () -> fetched[0] = true);
        assertTrue(await(() -> fetched[0]));
        UpgradeModel upgrade = RemoteManager.getInstance().getModel("extendUpgrade", UpgradeModel.class);
        assertEquals("2.1.0", upgrade.getAppVersion());
        assertEquals(2, upgrade.getLevel());

        // api-base is in the fetched "hosts" list, so from now on its requests are signed
        int before = rule.backend().calls().size();
        common.syncServerTime();
        assertTrue(await(() -> rule.backend().calls().size() > before));
        // The first call after before is the time request this sync made.
        Backend.Call time = rule.backend().calls().get(before);
        assertEquals("common/time.json", time.path);
        assertEquals(common.getGuid(), time.param("guid"));
        assertNotNull(time.param("st"));
        // The signature must be exactly 40 upper-case letters or digits.
        assertTrue(time.param("sig").matches("[A-Z0-9]{40}"));
    }
}
