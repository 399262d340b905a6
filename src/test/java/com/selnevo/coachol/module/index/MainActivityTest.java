/*
 * Tests the main screen as opened through the app's routes from a bare activity. Each test starts
 * the framework afresh and registers an Otto subscriber on the app's main bus that records
 * WorkStub and EmptyModel events. It also clears the static selection MainFragmentItemHolder
 * keeps, which would otherwise carry over between tests. Helpers wait by running the main looper,
 * find dialog views by exact text, and read the last request made to a path.
 */
package com.selnevo.coachol.module.index;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.reportheader.ReportManager;
import com.selnevo.coachol.model.work.StatusModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.index.state.EmptyModel;
import com.selnevo.coachol.module.index.ui.MainActivity;
import com.selnevo.coachol.module.pay.ui.PayActionActivity;
import com.selnevo.coachol.module.search.SearchActivity;
import com.selnevo.coachol.module.upload.VideoRecordActivity;
import com.selnevo.coachol.module.work.stub.WorkStub;
import com.selnevo.coachol.module.work.ui.SelectionModeEvent;
import com.selnevo.coachol.module.work.ui.viewholder.MainFragmentItemHolder;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.webview.WebViewActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.telrevel.account.module.activity.AccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.backend.Backend;
import stub.backend.BackendRule;

import static com.selnevo.coachol.module.index.IndexTestSupport.answer;
import static com.selnevo.coachol.module.index.IndexTestSupport.login;
import static com.selnevo.coachol.module.index.IndexTestSupport.start;
import static com.selnevo.coachol.module.index.IndexTestSupport.started;
import static com.selnevo.coachol.module.index.IndexTestSupport.startedIntents;
import static com.selnevo.coachol.module.index.IndexTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen (jobs 2 to 7), opened through the app's routes: its tabs, the upgrade check, the
 * publish after an upload, the record and search buttons, the selection bar and the Me tab's badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Supplies the statuses, orders and settings collections and the recorded calls the tests
     * read.
     */
    @Rule
    public BackendRule rule = new BackendRule("main");

    /**
     * Events the subscriber received, in order; tests wait on its size, and JUnit's new instance
     * per test starts it empty.
     */
    private final List<Object> events = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onWorkStub(WorkStub stub) {
            events.add(stub);
        }

        @Subscribe
        public void onEmpty(EmptyModel empty) {
            events.add(empty);
        }
    };

    @Before
    public void setUp() throws Exception {
        start();
        // The demo address is cleared on the ReportManager singleton so no earlier value carries
        // into this test.
        ReportManager.getInstance().setDemoUrl(null);
        MainFragmentItemHolder.selectedWorks.clear();
        bus().register(subscriber);
        // Drains the intents the start produced, so a test's own started() calls see only what it
        // caused.
        started();
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test's object off the shared bus; the selection is cleared
        // again because it is static.
        bus().unregister(subscriber);
        MainFragmentItemHolder.selectedWorks.clear();
    }

    private static Bus bus() {
        return FrameworkApplication.get(RuntimeEnvironment.getApplication()).getMainBus();
    }

    /** Opens the route, which must start the main screen, and builds it. */
    private static ActivityController<MainActivity> open(String route) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FrameworkApplication.get(from).startActivity(from, route, null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // waitFor(() -> true) idles the main looper for one 50 ms step and returns at once since
        // the condition already holds; that step lets the screen's posted work run.
        waitFor(() -> true);
        return main;
    }

    /** The work list's select button: the main screen's selection bar opens. */
    private static void selectionMode() throws Exception {
        bus().post(new SelectionModeEvent());
        // One looper step after the post lets the bar show.
        waitFor(() -> true);
    }

    private static TabWidget tabs(MainActivity main) {
        return main.findViewById(android.R.id.tabs);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.title)).getText().toString();
    }

    private static String currentTab(MainActivity main) {
        // Tab tags match the visible titles here, so tests compare them with names such as Find
        // and Me.
        return ((TabHost) main.findViewById(R.id.myFragmentTabHost)).getCurrentTabTag();
    }

    private static void click(View view) throws Exception {
        // performClick returns true only when a click listener ran, so a view with none fails the
        // test here.
        assertTrue(view.performClick());
        waitFor(() -> true);
    }

    /** The work of the seed with this id, as the work list holds it. */
    private WorkModel work(String id) {
        JsonObject status = null;
        for (JsonObject record : rule.backend().collection("statuses")) {
            if (record.getAsJsonObject("basicStatus").get("displayId").getAsString().equals(id)) {
                status = record;
            }
        }
        // Scans every status record for the display id, the last match winning; the app's own Gson
        // from RetrofitFactory reads it into StatusModel with the same field rules as a network
        // reply.
        return new WorkModel(RetrofitFactory.getInstance().createGson().fromJson(status, StatusModel.class));
    }

    /** Taps the button of the dialog shown last that reads this text. */
    /** The latest dialog is showing and holds that view (a progress dialog may come before it). */
    private static boolean dialogShows(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    private static boolean dialogShows(String text) {
        // Like the id variant, but matches any view in the dialog whose text equals the given
        // string.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    private static void tapInDialog(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserts the latest dialog is still showing before searching it, so tapping a dismissed
        // dialog fails.
        assertTrue(dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, button);
        click(button);
    }

    private static View find(View view, String text) {
        // Depth-first over the view tree in child order; the first TextView, buttons included,
        // whose text equals exactly is returned, or null when none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Backend.Call lastCall(String path) {
        Backend.Call found = null;
        // Walks all recorded calls so the latest one to the path wins; null means the path was
        // never called.
        for (Backend.Call call : rule.backend().calls()) {
            if (call.path.equals(path)) {
                found = call;
            }
        }
        return found;
    }

    @Test
    public void theTitleFollowsTheTabAndGuideAndMeNeedALogin() throws Exception {
        MainActivity main = open("coachol://main").get();
        TabWidget tabs = tabs(main);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_name)).getText().toString());
        }
        // The third tab has an empty label. Logged out, tapping Me (index 4) or Guide (index 3)
        // starts the account screen and leaves Find selected; after login, Guide is accepted.
        assertEquals(Arrays.asList("Works", "Find", "", "Guide", "Me"), labels);
        assertEquals("Works", title(main));

        click(tabs.getChildTabViewAt(1));
        assertEquals("Find", title(main));
        assertEquals("Find", currentTab(main));

        // logged out: the tab bounces back to the last one and the login opens
        click(tabs.getChildTabViewAt(4));
        assertEquals("Find", currentTab(main));
        assertEquals("Find", title(main));
        assertEquals(Collections.singletonList(AccountActivity.class.getName()), started());
        click(tabs.getChildTabViewAt(3));
        assertEquals("Find", currentTab(main));
        assertEquals(Collections.singletonList(AccountActivity.class.getName()), started());

        login();
        click(tabs.getChildTabViewAt(3));
        assertEquals("Guide", currentTab(main));
        assertEquals("Guide", title(main));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = open("coachol://main").get();

        // The first back only warns with a toast; the second starts the home launcher intent and
        // finishes the screen.
        main.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(started().isEmpty());

        main.onBackPressed();
        Intent home = startedIntents().get(0);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTabRouteOpensTheMainScreenOnThatTab() throws Exception {
        // Login first, since the Me tab needs an account.
        login();
        MainActivity main = open("coachol://tab/me").get();
        assertEquals("Me", currentTab(main));
        assertEquals("Me", title(main));
    }

    @Test
    public void aLevelTwoUpgradeCannotBeDismissedAndComesBackOnEveryResume() throws Exception {
        rule.backend().collection("settings").add(new JsonParser().parse("{\"configId\": 9, \"type\": \"extendUpgrade\","
                + " \"version\": 1, \"resources\": {\"appVersion\": \"9.0.0\", \"desc\": \"New player\", \"level\": 2,"
                + " \"url\": \"https://www.example/app.html\"}}").getAsJsonObject());
        // A level 2 upgrade record is the forced case; start runs again so the remote fetch reads
        // it.
        start();
        ActivityController<MainActivity> main = open("coachol://main");
        assertTrue(waitFor(() -> dialogShows(R.id.edition)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.edition)).getText().toString().endsWith("9.0.0"));

        View cancel = dialog.findViewById(R.id.cancel__);
        // Forced: cancel is disabled and the dialog's back press leaves it showing.
        assertFalse(cancel.isEnabled());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // Update closes the dialog and opens the download page in WebViewActivity.
        click(dialog.findViewById(R.id.update_));
        assertFalse(dialog.isShowing());
        Intent update = startedIntents().get(0);
        assertEquals(WebViewActivity.class.getName(), update.getComponent().getClassName());

        main.pause().resume();
        // After a pause and resume a new dialog instance shows, told apart from the first by
        // reference.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void anUploadedVideoIsPutIntoItsWorkAndTheWorksRefresh() throws Exception {
        login();
        open("coachol://main");

        // The upload broadcast carries the new video's display id v703 and the status id 702; the
        // screen sends both to status/videoId/update.json and one WorkStub event arrives.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("com.music.upload.broadcast").putExtra("__!_video_display_id!", "v703")
                        .putExtra("__!_video_desc_id!", "702"));

        assertTrue(waitFor(() -> events.size() == 1));
        assertTrue(events.get(0) instanceof WorkStub);
        Backend.Call update = lastCall("status/videoId/update.json");
        assertEquals("702", update.param("statusId"));
        assertEquals("v703", update.param("videoId"));
        // The stored status 702 now points at video v703.
        assertEquals("v703", work("702").getBasicStatus().getVideo().getDisplayId());
    }

    @Test
    public void recordingNeedsALoginAndTheCameraAndSearchOpensTheSearch() throws Exception {
        ActivityController<MainActivity> main = open("coachol://main");
        // Logged out, the record button only opens the account screen.
        click(main.get().findViewById(R.id.addBtn));
        assertEquals(Collections.singletonList(AccountActivity.class.getName()), started());

        login();
        click(main.get().findViewById(R.id.addBtn));
        // answer grants the camera the way Android does, pausing and resuming the screen;
        // started() then drains what was started meanwhile, so the recorder's intent is looked at
        // alone.
        answer(main, Manifest.permission.CAMERA, true);
        started();
        // the recorder opens a moment after the grant
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // peekNextStartedActivity left the intent in place, so started() still returns it.
        assertEquals(Collections.singletonList(VideoRecordActivity.class.getName()), started());

        click(main.get().findViewById(R.id.goSearch));
        assertEquals(Collections.singletonList(SearchActivity.class.getName()), started());
    }

    @Test
    public void theSelectedWorksAreDeletedAfterAConfirmation() throws Exception {
        login();
        MainActivity main = open("coachol://main").get();
        selectionMode();
        assertEquals(View.VISIBLE, main.findViewById(R.id.selectedLayout).getVisibility());

        // With nothing selected, the delete button only shows a toast.
        click(main.findViewById(R.id.delBtn));
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        // Selecting work 702 and confirming with OK deletes it: the request carries ids 702, one
        // status record remains, and an EmptyModel event arrives.
        MainFragmentItemHolder.selectedWorks.add(work("702"));
        click(main.findViewById(R.id.delBtn));
        tapInDialog("OK");
        assertTrue(waitFor(() -> events.size() == 1));
        assertTrue(events.get(0) instanceof EmptyModel);
        assertEquals("702", lastCall("status/delete.json").param("ids"));
        assertEquals(1, rule.backend().collection("statuses").size());
        assertEquals("成功删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingRefusesPaidWorksAndWaitsForTheUnpaidOrders() throws Exception {
        login();
        MainActivity main = open("coachol://main").get();
        selectionMode();

        // a work already appraised: refused before any request
        MainFragmentItemHolder.selectedWorks.add(work("701"));
        // Work 701 is refused with a toast before any request, as the absent unpaid-count call
        // shows.
        click(main.findViewById(R.id.buyBtn));
        assertEquals("包含已参与评测的视频", ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastCall("order/get_nopay_count.json"));

        // an unpaid order waits: the user deletes it
        MainFragmentItemHolder.selectedWorks.clear();
        MainFragmentItemHolder.selectedWorks.add(work("702"));
        // For work 702 the screen finds unpaid order 1001, and its dialog offers removing it;
        // tapping that button deletes the order from the backend.
        click(main.findViewById(R.id.buyBtn));
        assertTrue(waitFor(() -> dialogShows("删除订单")));
        tapInDialog("删除订单");
        assertTrue(waitFor(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && rule.backend().find("orders", "orderId", "1001") == null));
        assertEquals("1001", lastCall("order/delete.json").param("orderId"));

        // none left: on to the payment of the selected works, the selection bar closed
        click(main.findViewById(R.id.buyBtn));
        // The payment screen starts after the request completes, so the test waits without
        // consuming the intent; it carries goods id 2 and the work's id 702 as momentId.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent pay = startedIntents().get(0);
        assertEquals(PayActionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2L, pay.getLongExtra("goodsId", 0));
        assertEquals("702", pay.getStringExtra("momentId"));
        assertEquals(View.GONE, main.findViewById(R.id.selectedLayout).getVisibility());
    }

    @Test
    public void withUnpaidOrdersTheUserCanGoToTheGuideTab() throws Exception {
        login();
        MainActivity main = open("coachol://main").get();
        selectionMode();
        MainFragmentItemHolder.selectedWorks.add(work("702"));

        // An unpaid order is waiting here too, so the dialog appears; choosing to pay switches to
        // the Guide tab in place and closes the bar without starting any screen.
        click(main.findViewById(R.id.buyBtn));
        assertTrue(waitFor(() -> dialogShows("去支付")));
        tapInDialog("去支付");

        assertEquals("Guide", currentTab(main));
        assertEquals(View.GONE, main.findViewById(R.id.selectedLayout).getVisibility());
        assertTrue(started().isEmpty());
    }

    @Test
    public void theDemoOpensTheExampleReport() throws Exception {
        login();
        MainActivity main = open("coachol://main").get();
        selectionMode();

        click(main.findViewById(R.id.demoBtn));
        // The demo report opens in WebViewActivity with the example address as its url extra.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent demo = startedIntents().get(0);
        assertEquals(WebViewActivity.class.getName(), demo.getComponent().getClassName());
        assertEquals("https://www.example/report/example.html", demo.getStringExtra("url"));
    }

    @Test
    public void theMeTabsUnreadCountShowsOnTheMeTab() throws Exception {
        login();
        MainActivity main = open("coachol://tab/me").get();
        TextView meCount = tabs(main).getChildTabViewAt(4).findViewById(R.id.count);
        TextView findCount = tabs(main).getChildTabViewAt(1).findViewById(R.id.count);

        // The badge count arrives after the screen opens, so the test waits for it; only the Me
        // tab's badge shows, reading 2.
        assertTrue(waitFor(() -> meCount.getVisibility() == View.VISIBLE));
        assertEquals("2", meCount.getText().toString());
        assertEquals(View.GONE, findCount.getVisibility());
    }
}
