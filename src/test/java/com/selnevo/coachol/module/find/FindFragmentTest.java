/*
 * Robolectric tests of the Find tab. Host places FindFragment in an app activity, and the tests
 * drive its grid of suggested works against the backend the rule supplies. They check the first
 * page of 20, paging on scroll, the play queue built by the play button, the detail intent from
 * the cover, and pull-to-refresh. suggestRequests rebuilds the paging history from the backend's
 * recorded calls. laidOut forces explicit measure and layout passes, so view holders exist before
 * they are looked up.
 */
package com.selnevo.coachol.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.work.WorkUriRouter;
import com.selnevo.support.framework.FrameworkApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    /**
     * Constructed with "search"; its backend answers and records every request the fragment makes.
     */
    @Rule
    public BackendRule rule = new BackendRule("search");

    /** The Find tab's place in the main screen: an app activity holding the fragment. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The container gets a generated id, so the fragment transaction has a view to attach
            // to.
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(View.generateViewId());
            setContentView(content);
            // commitNow attaches the fragment before onCreate returns, so
            // findFragmentByTag("Find") finds it right after setup.
            getSupportFragmentManager().beginTransaction().add(content.getId(), new FindFragment(), "Find").commitNow();
        }
    }

    @Before
    public void setUp() {
        // Registered before each test; the cover click later is expected to start the work detail
        // activity.
        FrameworkApplication.registerRouter(new WorkUriRouter());
    }

    @Test
    public void findShowsSuggestedWorksInTwoColumnsPagesOnAndOpensPlayerAndDetail() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final FindFragment find = (FindFragment) host.getSupportFragmentManager().findFragmentByTag("Find");
        final RecyclerView list = find.mRecyclerView;
        // Two columns, so positions 0 and 1 share the first row.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Polls until the first page of 20 has arrived; laying out on each poll also creates the
        // holders read below.
        assertTrue(await(() -> laidOut(list).getAdapter().getItemCount() == 20));
        // One request so far, with no lastId and a count of 20.
        assertEquals(Arrays.asList("|20"), suggestRequests());

        FindFragment.MyViewHolder first = (FindFragment.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Suggested work 1", first.mMusicName.getText().toString());
        assertEquals("Clara", first.mUsername.getText().toString());
        // Like and comment counts and the duration are shown as text.
        assertEquals("2", first.mThumbup.getText().toString());
        assertEquals("1", first.mComment.getText().toString());
        assertEquals("00:30", first.mDurationTv.getText().toString());
        assertEquals("Tomas", ((FindFragment.MyViewHolder) list.findViewHolderForAdapterPosition(1)).mUsername.getText().toString());

        // scrolling down near the end loads the next page after the last work, behind the first
        scrollDown(list);
        // 23 is the 20 already shown plus a second page of 3.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 23));
        // The second request carries lastId 781 and count 20.
        assertEquals(Arrays.asList("|20", "781|20"), suggestRequests());
        // Index 20, the first row of the second page, holds work 21.
        assertEquals("Suggested work 21", adapter(find).data.getData().get(20).getBasicStatus().getMessage());
        // that was the last page
        scrollDown(list);
        BackendRule.await(() -> true);
        // Still two requests: after the three-work page, the fragment asks for no more.
        assertEquals(2, suggestRequests().size());

        // the play button queues the works that have a video; the second has none yet
        laidOut(list).scrollToPosition(0);
        FindFragment.MyViewHolder fourth = (FindFragment.MyViewHolder) laidOut(list).findViewHolderForAdapterPosition(3);
        fourth.mCenterPlayButton.performClick();
        // 22 of the 23 works are queued; the second one, which has no video, is left out.
        assertEquals(22, PlayQueue.getInstance().getVideos().size());
        // Position 3 becomes queue index 2: position 1 is skipped, so positions 0, 2 and 3 fill
        // indexes 0, 1 and 2.
        assertEquals(2, PlayQueue.getInstance().getCurrentIndex());
        assertEquals("w797", PlayQueue.getInstance().getVideos().get(2).getDisplayId());

        // the cover opens the work's detail
        first = (FindFragment.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        first.mVideoLayout.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals("com.selnevo.coachol.module.work.ui.WorkDetailActivity", detail.getComponent().getClassName());
        // The default of 0 makes a missing extra fail; 800 belongs to the first work.
        assertEquals(800L, detail.getLongExtra("momentid", 0));
        // The default of true means only an explicit false passes.
        assertFalse(detail.getBooleanExtra("scrollToComment", true));
    }

    @Test
    public void pullToRefreshReplacesTheListWithTheFirstPage() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final FindFragment find = (FindFragment) host.getSupportFragmentManager().findFragmentByTag("Find");
        assertTrue(await(() -> adapter(find).getItemCount() == 20));
        scrollDown(find.mRecyclerView);
        assertTrue(await(() -> adapter(find).getItemCount() == 23));

        // a new suggested work arrives on top
        JsonObject work = new JsonParser().parse(rule.backend().collection("statuses").get(0).toString()).getAsJsonObject();
        work.getAsJsonObject("basicStatus").addProperty("displayId", 801);
        work.getAsJsonObject("basicStatus").addProperty("message", "Fresh work");
        // Inserted at index 0, so it is the newest suggestion.
        rule.backend().collection("statuses").add(0, work);

        final SwipeRefreshLayout swipe = find.mSwipeRefreshLayout;
        // No gesture is performed, so the refreshing state is set by hand and the listener is
        // called through the private "mListener" field.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The fragment ends the refresh, which releases this wait.
        assertTrue(await(() -> !swipe.isRefreshing()));
        // 20 rather than 23 or more: the refresh replaced the list instead of appending to it.
        assertEquals(20, adapter(find).getItemCount());
        assertEquals("Fresh work", adapter(find).data.getData().get(0).getBasicStatus().getMessage());
        // The third request, the refresh, again has no lastId.
        assertEquals("|20", suggestRequests().get(2));
    }

    private static FindFragment.FindAdapter adapter(FindFragment find) {
        return (FindFragment.FindAdapter) find.mRecyclerView.getAdapter();
    }

    /** The suggested-works requests so far, as "lastId|count". */
    private List<String> suggestRequests() {
        List<String> requests = new ArrayList<>();
        // Keeps only suggestion-list calls, in the order the backend recorded them.
        for (Backend.Call call : rule.backend().calls()) {
            if (call.path.equals("suggest/status/list.json")) {
                requests.add(call.param("lastId") + "|" + call.param("count"));
            }
        }
        return requests;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Fixed passes of 480 by 800 pixels; a RecyclerView binds its holders only during layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A user's fling to the bottom of the grid. */
    private static void scrollDown(RecyclerView list) {
        laidOut(list);
        // 100000 pixels is far past any content, so the grid reaches its end.
        list.scrollBy(0, 100000);
        // Laying out again applies the scroll and binds the rows now on screen.
        laidOut(list);
    }
}
