/*
 * Exercises the Me tab's list screens and another user's profile under Robolectric, opening each
 * by its app route with MeTestSupport.open against a backend seeded "me". The rows helper reads
 * each RecyclerView after idling the main looper and laying the list out at a fixed 480 by 4000
 * pixel size, so adapter updates show up as child views. texts, row and tapInDialog build on rows
 * to read or tap what a user would see. Backend effects are checked by polling records with await,
 * and navigation through the routed list or the activities the shadow recorded as started.
 */
package com.selnevo.coachol.module.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevo.coachol.R;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.me.ui.MyFavouriteActivity;
import com.selnevo.coachol.module.me.ui.MyReportsActivity;
import com.selnevo.coachol.module.me.ui.MyWorksActivity;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.user.ui.UserDisplayActivity;
import com.selnevo.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendRule;

import static com.selnevo.coachol.module.me.MeTestSupport.dialog;
import static com.selnevo.coachol.module.me.MeTestSupport.open;
import static com.selnevo.coachol.module.me.MeTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.AppSupport.routed;
import static stub.backend.BackendRule.await;

/**
 * The Me tab's lists (reports, favourites, my works) and another user's profile, reached the way
 * the app reaches them, against the stand-in with the "me" seed (user u1 logged in).
 */
@RunWith(RobolectricTestRunner.class)
public class MeListsTest {
    @Rule
    public BackendRule rule = new BackendRule("me");

    @Before
    public void setUp() throws Exception {
        MeTestSupport.setUp();
    }

    /** The list's rows as laid out now. */
    private static List<View> rows(RecyclerView list) {
        // Idling first lets posted adapter updates land before measuring. The list only creates
        // children for rows inside its bounds, so the 4000 pixel height gives these short lists
        // room for every row.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        // Only laid-out rows are children, and they are collected in screen order from the top.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of the views with this id in the list's rows. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            View view = row.findViewById(id);
            // Rows with no TextView under this id, such as a banner or example-link row, are
            // skipped. The result can therefore be shorter than rows(list).
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the first row whose view with this id shows exactly this text. It fails with a named
     * assertion instead of returning null, so a missing order is reported by its text.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            View view = row.findViewById(id);
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Taps the view showing this text in the dialog shown last. */
    private static void tapInDialog(String text) {
        // Breadth-first walk of the last dialog's view tree, starting at its decor view, that
        // clicks the first TextView with exactly this text. Dialog buttons are TextViews, so the
        // walk finds them whatever dialog class is shown.
        List<View> views = new ArrayList<>();
        views.add(dialog().getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no " + text + " in the dialog");
    }

    private static RecyclerView tab(MyReportsActivity screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.main_viewpager);
        // The page at this index is taken from the pager's adapter and its list is looked up by
        // id. Index 0 holds the unfinished orders, and index 1 holds the reports.
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return (RecyclerView) page.getView().findViewById(R.id.main_recyclerview);
    }

    @Test
    public void reportTabsListOrdersThatCanBeCancelledOrOpened() throws Exception {
        final MyReportsActivity screen = open("coachol://me/myreport", MyReportsActivity.class);
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.main_viewpager)).getAdapter().getCount());
        // Opening the screen marks message 3 as read on the backend, so the test polls until its
        // isNew flag is 0.
        assertTrue(await(() -> record(rule, "messages", "id", "3").get("isNew").getAsInt() == 0));

        // unfinished orders, under the banner and the example link
        final RecyclerView orders = tab(screen, 0);
        // Polled until both order rows load. Rows in this tab without a goodsId view are not
        // counted.
        assertTrue(await(() -> texts(orders, R.id.goodsId).size() == 2));
        assertEquals("[Order ID: 1001, Order ID: 1002]", texts(orders, R.id.goodsId).toString());
        // the second tab lists the reports, finished ones too
        final RecyclerView reports = tab(screen, 1);
        // The reports tab also lists order 1003, which the orders tab leaves out.
        assertTrue(await(() -> texts(reports, R.id.goodsId).toString().equals("[Order ID: 1001, Order ID: 1002, Order ID: 1003]")));
        // The click is repeated inside the poll because the row's button may not be wired until
        // the rows have loaded. Polling stops once any activity has been started.
        assertTrue(await(() -> {
            rows(orders).get(0).findViewById(R.id.exampleBtn).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        }));
        Intent example = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), example.getComponent().getClassName());
        assertEquals("https://www.example/report/example.html", example.getStringExtra("url"));

        // a paid order waiting for videos opens the video choice
        row(orders, R.id.goodsId, "Order ID: 1002").findViewById(R.id.mainLayout_pay).performClick();
        assertTrue(routed.contains("coachol://goods/select-video?id=1002"));
        // an unpaid one is cancelled after the confirm dialog
        row(orders, R.id.goodsId, "Order ID: 1001").findViewById(R.id.contact).performClick();
        tapInDialog(screen.getString(R.string.confirm));
        assertTrue(await(() -> record(rule, "orders", "orderId", "1001") == null));
        assertTrue(await(() -> texts(orders, R.id.goodsId).toString().equals("[Order ID: 1002]")));

    }

    @Test
    public void aReportTabWithoutOrdersShowsItsBlankRow() throws Exception {
        // The orders collection is emptied before the screen opens, so both tabs load nothing and
        // each should show its "No reports yet" row.
        rule.backend().collection("orders").clear();
        MyReportsActivity screen = open("coachol://me/myreport", MyReportsActivity.class);
        final RecyclerView orders = tab(screen, 0);
        final RecyclerView reports = tab(screen, 1);
        assertTrue(await(() -> texts(orders, R.id.title).contains("No reports yet")));
        assertTrue(await(() -> texts(reports, R.id.title).contains("No reports yet")));
    }

    @Test
    public void favouritesAreListedAndPlayed() throws Exception {
        final MyFavouriteActivity screen = open("coachol://me/mycollection", MyFavouriteActivity.class);
        assertTrue(await(() -> screen.getDataList().getData().size() == 2));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.main_recyclerview);

        // Tapping the second favourite's image routes to the player. It fills the play queue with
        // both favourites, with current index 1 pointing at the tapped one.
        rows(list).get(1).findViewById(R.id.amazevideo_image).performClick();
        assertTrue(routed.contains("coachol://videoPlay"));
        assertEquals(2, PlayQueue.getInstance().getVideos().size());
        assertEquals(1, PlayQueue.getInstance().getCurrentIndex());
        // The expected url is built from rule.backend().address(), so it matches whatever address
        // the backend is serving on.
        assertEquals("{base}/video/v602.mp4".replace("{base}", rule.backend().address()),
                PlayQueue.getInstance().getVideos().get(1).getPlayUrl());
        // the row stays a row: the play request is not handed on again
        assertTrue(!((WorkModel) screen.getDataList().getData().get(1)).isWillSavePlayInfo());
    }

    @Test
    public void myWorksListTheUsersOwnWorks() throws Exception {
        final MyWorksActivity screen = open("coachol://me/myworks", MyWorksActivity.class);
        // Logged-in user u1 has one work, so the list is polled until exactly one entry has
        // loaded.
        assertTrue(await(() -> screen.getDataList().getData().size() == 1));
        WorkModel work = (WorkModel) screen.getDataList().getData().get(0);
        assertEquals("My first scales", work.getBasicStatus().getMessage());
        // The next_nav button starts the upload flow at its angle-tip route.
        screen.findViewById(R.id.next_nav).performClick();
        assertTrue(routed.contains("coachol://upload/angle-tip"));
    }

    @Test
    public void anotherUsersProfileShowsThemAndTheirWorks() throws Exception {
        final UserDisplayActivity screen = open("coachol://user/profile?id=u2", UserDisplayActivity.class);
        // u2's profile loads two entries, and the name row is polled until it shows "Marco".
        assertTrue(await(() -> screen.getDataList().getData().size() == 2));
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.main_recyclerview);
        assertTrue(await(() -> texts(list, R.id.name).contains("Marco")));
        // Opening another user's profile should not start any further activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
