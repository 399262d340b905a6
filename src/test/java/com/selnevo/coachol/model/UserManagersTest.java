/*
 * Robolectric tests of the per-user manager calls. Before each test the app support starts and a
 * user logs in; the test then reads a record, changes it through a manager and reads it again to
 * see the change. Reads go through ManagerCalls.data, which waits for the listener. Feedback is
 * checked directly in the backend's "feedbacks" collection, and the report list, which takes a
 * PayManager listener, is awaited by hand.
 */
package com.selnevo.coachol.model;

import com.google.gson.JsonObject;
import com.selnevo.coachol.model.extendinfo.ExtendManager;
import com.selnevo.coachol.model.me.MeManager;
import com.selnevo.coachol.model.me.SystemManager;
import com.selnevo.coachol.model.models.ExtendInfo;
import com.selnevo.coachol.model.models.MessageCount;
import com.selnevo.coachol.model.models.Setting;
import com.selnevo.coachol.model.models.SystemMessage;
import com.selnevo.coachol.model.setting.SettingManager;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.payui.manager.PayManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.AppSupport;
import stub.backend.BackendRule;

import static com.selnevo.coachol.model.ManagerCalls.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

/**
 * The managers' per-user calls (extended profile, settings, system messages, feedback, report
 * list) work on the logged-in user's records of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagersTest {
    @Rule
    public BackendRule rule = new BackendRule("shared");

    @Before
    public void logIn() throws Exception {
        // the seed's "hosts" make the app sign its requests to these hosts, with the login token
        AppSupport.start();
        // Logs in as the seeded user whose records these tests expect; the stored feedback later
        // shows this user as "u1".
        AppSupport.login("13800000001", "secret1");
    }

    @Test
    public void profileAndHomePageSettingAreReadAndSaved() throws Exception {
        ExtendInfo info = data(listener -> ExtendManager.getInstance().getInfo(listener));
        assertEquals("violin", info.getInstrument());
        // Values before the update, for comparison with the rereads below.
        assertEquals(Integer.valueOf(1), info.getChildType());

        // The arguments map to the rereads in order: instrument "cello", start time 1500000000,
        // isExam 0, isPractice 1, childType 2. The explicit <Void> is needed because the result is
        // discarded and nothing else fixes T.
        ManagerCalls.<Void>data(listener -> ExtendManager.getInstance().updateInfo("cello", 1500000000L, 0, 1, 2, listener));
        info = data(listener -> ExtendManager.getInstance().getInfo(listener));
        assertEquals("cello", info.getInstrument());
        assertEquals(Long.valueOf(1500000000L), info.getStartTime());
        assertEquals(Integer.valueOf(0), info.getIsExam());
        assertEquals(Integer.valueOf(1), info.getIsPractice());
        assertEquals(Integer.valueOf(2), info.getChildType());

        List<Setting> settings = data(listener -> SettingManager.getInstance().obtainSetting(listener));
        assertEquals(1, settings.size());
        assertEquals(1, settings.get(0).getType());
        assertEquals("my-report", settings.get(0).getValue());
        // Setting type 1 changes from "my-report" to "find"; the single setting is then reread to
        // confirm.
        ManagerCalls.<Void>data(listener -> SettingManager.getInstance().updateSetting(1L, "find", listener));
        settings = data(listener -> SettingManager.getInstance().obtainSetting(listener));
        assertEquals("find", settings.get(0).getValue());
    }

    @Test
    public void systemMessagesAreCountedListedReadAndDeleted() throws Exception {
        MessageCount count = data(listener -> SystemManager.getInstance().getMessageCount(listener));
        assertEquals(Integer.valueOf(1), count.getSysMsgCount());
        assertEquals(Integer.valueOf(1), count.getReportCount());

        List<SystemMessage> messages = data(listener -> SystemManager.getInstance().getSystemMessage(listener));
        assertEquals(2, messages.size());
        assertEquals("New course", messages.get(0).getTitle());

        // Reading the "system" messages zeroes only the system count while the report count stays
        // 1, so the two counts are tracked apart.
        ManagerCalls.<Void>data(listener -> SystemManager.getInstance().readMessage("system", listener));
        count = data(listener -> SystemManager.getInstance().getMessageCount(listener));
        assertEquals(Integer.valueOf(0), count.getSysMsgCount());
        assertEquals(Integer.valueOf(1), count.getReportCount());

        // Deleting the first message, "New course", leaves only "Welcome".
        ManagerCalls.<Void>data(listener -> SystemManager.getInstance().deleteMessage(messages.get(0).getId(), listener));
        List<SystemMessage> left = data(listener -> SystemManager.getInstance().getSystemMessage(listener));
        assertEquals(1, left.size());
        assertEquals("Welcome", left.get(0).getTitle());
    }

    @Test
    public void feedbackIsStoredAndTheReportListIsTheUsers() throws Exception {
        ManagerCalls.<Void>data(listener -> MeManager.getInstance().feedBack("The player stutters", "lena@example.com", listener));
        // Checked in the backend's stored record rather than through a manager, because feedBack
        // returns no data; userId shows the record was tied to the logged-in user.
        JsonObject feedback = rule.backend().collection("feedbacks").get(0);
        assertEquals("The player stutters", feedback.get("content").getAsString());
        assertEquals("lena@example.com", feedback.get("contactInfo").getAsString());
        assertEquals("u1", feedback.get("userId").getAsString());

        final AtomicReference<List<PayRecord>> records = new AtomicReference<>();
        // This manager takes its own listener type, so ManagerCalls cannot be used; records is set
        // from the callback and awaited below.
        MeManager.getInstance().getReportList(0, new PayManager.CallbackReturnTListener<List<PayRecord>>() {
            @Override
            public void success(List<PayRecord> payRecords) {
                records.set(payRecords);
            }

            @Override
            public void errorMsg(String msg) {
                // An error reply throws. If that happens off the test thread, records stays null
                // and the await assertion fails instead.
                throw new AssertionError(msg);
            }
        });
        assertTrue(await(() -> records.get() != null));
        assertEquals(2, records.get().size());
        // Order ids come back in the order 1001, 1002.
        assertEquals("1001", records.get().get(0).getOrderId());
        assertEquals("1002", records.get().get(1).getOrderId());
    }
}
