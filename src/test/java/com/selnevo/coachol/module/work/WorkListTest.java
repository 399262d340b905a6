/*
 * Robolectric tests for the work list fragments and the Work tab. Each test runs against a stub
 * backend from BackendRule, seeded per test with addWorks or by editing its collections, and then
 * asserts on bound rows, on the calls the backend recorded and on what the backend stored. The
 * helpers host a fragment, wait with await until its data list reaches an exact size, and then
 * settle so rows are bound before they are read. Most tests log in first, because hosting my works
 * without an account loads nothing. Selection state lives in static fields, so tearDown has to
 * clear it between tests.
 */
package com.selnevo.coachol.module.work;

import stub.backend.AppSupport;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.index.MainTabState;
import com.selnevo.coachol.module.index.state.EmptyModel;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.adapter.WorkPagerAdapter;
import com.selnevo.coachol.module.work.stub.WorkStub;
import com.selnevo.coachol.module.work.ui.WorkDetailActivity;
import com.selnevo.coachol.module.work.ui.WorkListFragment;
import com.selnevo.coachol.module.work.ui.WorkMainFragment;
import com.selnevo.coachol.module.work.ui.viewholder.MainFragmentHeaderViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.MainFragmentItemHolder;
import com.selnevo.coacholupload.media.UploaderRegistry;
import com.selnevo.support.framework.FrameworkApplication;
import com.telrevel.account.AccountManager;

import android.content.Intent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.backend.Backend;
import stub.backend.BackendRule;

import static com.selnevo.coachol.module.work.WorkTestSupport.addWorks;
import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.work.WorkTestSupport.host;
import static com.selnevo.coachol.module.work.WorkTestSupport.login;
import static stub.backend.AppSupport.row;
import static stub.backend.AppSupport.settle;
import static com.selnevo.coachol.module.work.WorkTestSupport.start;
import static com.selnevo.coachol.module.work.WorkTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.AppSupport.routed;
import static stub.backend.BackendRule.await;

/**
 * The Work tab and its lists: my works (header, rows, pages, likes, deletes, selection, play,
 * refresh after a publish), the suggested works, and publishing through the upload library's
 * uploader.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkListTest {
    /**
     * Supplies the stub backend that every test reaches through rule.backend(). addWorks, the
     * collection edits and the call lists all act on that one instance.
     */
    @Rule
    public BackendRule rule = new BackendRule("work");

    @After
    public void tearDown() {
        // selectionMode and selectedWorks are static, so without this reset they outlive the test.
        // For example, three leftover selected works would make the next test's first selection
        // click hit the three-item cap.
        WorkListFragment.selectionMode = false;
        MainFragmentItemHolder.selectedWorks.clear();
    }

    /**
     * Rows come from this RecyclerView. Position 0 is the header on my works, so a data index maps
     * to row index plus one.
     */
    private static RecyclerView list(WorkListFragment fragment) {
        return fragment.getView().findViewById(R.id.main_recyclerview);
    }

    private static WorkModel work(WorkListFragment fragment, int index) {
        // Indexes the fragment's data list, not the adapter, so the header is not counted. Row 2
        // is work(fragment, 1), which is why the like test reads a row at 2 and a model at 1.
        return (WorkModel) fragment.getDataList().getData().get(index);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        // Reads a TextView's current text by id inside the row's itemView.
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private WorkListFragment myWorks(int count) throws Exception {
        // await must see exactly count items, so count has to equal the first page the backend
        // returns. In the first test, 20 works are added to the seeded ones and the first load
        // stops at 20.
        final WorkListFragment fragment = host(new WorkListFragment());
        assertTrue(await(() -> fragment.getDataList().getData().size() == count));
        // Settling after the size check lets the adapter bind rows before callers read them.
        settle();
        return fragment;
    }

    private List<Backend.Call> calls(String path) {
        // Keeps the recorded calls in their recorded order, so the last element is the newest
        // request for the path. An empty list means the path was never called, and get(0) on it
        // would throw.
        List<Backend.Call> found = new ArrayList<>();
        for (Backend.Call call : rule.backend().calls()) {
            if (call.path.equals(path)) {
                found.add(call);
            }
        }
        return found;
    }

    @Test
    public void myWorksShowTheOwnerTheWorksAndTheNextPage() throws Exception {
        // Adds 20 works for user 1001, numbered from 1, to the seeded ones. That gives 23 in all,
        // more than the first page holds.
        addWorks(rule.backend(), 1001, 1, 20);
        login("13800000001", "secret1");
        WorkListFragment fragment = myWorks(20);
        RecyclerView list = list(fragment);

        MainFragmentHeaderViewHolder header = row(list, 0);
        // The owner's name is awaited because it can bind after the works do. The info and count
        // fields are read only after it appears.
        assertTrue(await(() -> "Lena".equals(text(header, R.id.nameTv))));
        String info = text(header, R.id.infoTv);
        assertTrue(info, info.startsWith("年龄: ") && info.contains("岁") && info.contains("学琴时间: "));
        assertEquals("20", text(header, R.id.countTv));

        // newest first; the private one has no "public" mark
        MainFragmentItemHolder first = row(list, 1);
        assertEquals("Scales, only for me", text(first, R.id.msgTv));
        assertEquals(View.GONE, first.itemView.findViewById(R.id.stateTv).getVisibility());
        assertEquals("公开", text(row(list, 2), R.id.stateTv));
        assertEquals("2", text(row(list, 3), R.id.comment));

        // Scrolling to the last adapter position triggers the next page. The list then grows from
        // 20 to 23, which is the added 20 plus the 3 seeded.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(await(() -> fragment.getDataList().getData().size() == 23));
        List<Backend.Call> pages = calls("status/user/list.json");
        // The newest list request carries the paging parameters, so the last element of pages is
        // the request that fetched the second page.
        assertEquals("17", pages.get(pages.size() - 1).param("lastId"));
        assertEquals("u1", pages.get(pages.size() - 1).param("leappId"));
        settle();
        // The header count follows the loaded list and moves from 20 to 23 after the second page.
        assertEquals("23", text(row(list, 0), R.id.countTv));
        assertEquals("Practice 20", work(fragment, 22).getBasicStatus().getMessage());
    }

    @Test
    public void aWorkOpensItsDetailThroughTheRoute() throws Exception {
        login("13800000001", "secret1");
        WorkListFragment fragment = myWorks(3);
        // Row 3 is data index 2, the work whose id is 501.
        MainFragmentItemHolder row = row(list(fragment), 3);

        // A tap on the row body opens the detail with scrollToComment false.
        click(row.itemView.findViewById(R.id.mainLayout));

        // started returns the intent that the fragment's activity launched, so component and
        // extras can be checked.
        Intent intent = started(fragment.getActivity());
        assertEquals(WorkDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(501L, intent.getLongExtra("momentid", 0));
        assertFalse(intent.getBooleanExtra("scrollToComment", true));

        // the comment count opens it at its comments
        click(row.itemView.findViewById(R.id.comment));
        intent = started(fragment.getActivity());
        assertEquals(501L, intent.getLongExtra("momentid", 0));
        assertTrue(intent.getBooleanExtra("scrollToComment", false));
    }

    @Test
    public void aRowLikesAndUnlikesItsWork() throws Exception {
        login("13800000001", "secret1");
        WorkListFragment fragment = myWorks(3);
        // Row 2 is data index 1, work 502. Its like count starts at 0 and the control starts
        // unselected.
        TextView thumbUp = row(list(fragment), 2).itemView.findViewById(R.id.thumbup);
        assertEquals("0", thumbUp.getText().toString());
        assertFalse(thumbUp.isSelected());

        click(thumbUp);
        // Wait for the backend to store the like before checking the row, because the row updates
        // only after the request completes.
        assertTrue(await(() -> rule.backend().find("likes", "leappId", "u1") != null));
        assertTrue(await(() -> "1".equals(text(row(list(fragment), 2), R.id.thumbup))));
        TextView liked = row(list(fragment), 2).itemView.findViewById(R.id.thumbup);
        assertTrue(liked.isSelected());
        assertEquals("502", rule.backend().find("likes", "leappId", "u1").get("statusId").getAsString());
        // The model's thumb-up list is updated as well as the text, with the liker's id first.
        assertEquals("u1", work(fragment, 1).getRealThumbUpList().get(0).getLeappId());

        // A second tap on the now-selected control removes the like. The backend record goes, the
        // count returns to 0 and the model's list empties.
        click(liked);
        assertTrue(await(() -> rule.backend().find("likes", "leappId", "u1") == null));
        assertTrue(await(() -> "0".equals(text(row(list(fragment), 2), R.id.thumbup))));
        assertTrue(work(fragment, 1).getRealThumbUpList().isEmpty());
    }

    @Test
    public void anOwnWorkIsDeletedAfterTheQuestion() throws Exception {
        login("13800000001", "secret1");
        WorkListFragment fragment = myWorks(3);

        // Deleting asks first. Nothing is sent until the dialog's OK button is clicked.
        click(row(list(fragment), 2).itemView.findViewById(R.id.deleteMoment));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // button searches the dialog's decor view for the view whose text is "OK".
        click(button(ask.getWindow().getDecorView(), "OK"));

        assertTrue(await(() -> fragment.getDataList().getData().size() == 2));
        assertFalse(ask.isShowing());
        // Row 2 is work 502, so that id is what the delete request sends. The two remaining works
        // keep their order, 503 then 501.
        assertEquals("502", calls("status/delete.json").get(0).param("id"));
        assertEquals(503L, (long) work(fragment, 0).getBasicStatus().getDisplayId());
        assertEquals(501L, (long) work(fragment, 1).getBasicStatus().getDisplayId());
    }

    /** The view under root that shows the text. */
    private static View button(View root, String text) {
        // Depth-first, pre-order search. The root is returned when it is a TextView with exactly
        // this text, including Button subclasses.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order, and the first match found wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no view under root shows the text.
        return null;
    }

    @Test
    public void selectedWorksAreDeletedAndTheirRowsGo() throws Exception {
        login("13800000001", "secret1");
        final WorkListFragment fragment = myWorks(3);
        RecyclerView list = list(fragment);

        // The header's select button turns on the static selection mode, and the rows then show
        // their checkboxes.
        click(((MainFragmentHeaderViewHolder) row(list, 0)).itemView.findViewById(R.id.selectedBtn));
        assertTrue(WorkListFragment.selectionMode);
        assertEquals(View.VISIBLE, row(list, 1).itemView.findViewById(R.id.checkbox).getVisibility());
        // In selection mode, a tap on the row body and a tap on the checkbox area both toggle
        // selection instead of opening the work. That gives two selected works.
        click(row(list, 1).itemView.findViewById(R.id.mainLayout));
        click(row(list, 3).itemView.findViewById(R.id.checkboxContainer));
        assertEquals(2, MainFragmentItemHolder.selectedWorks.size());

        // what the main screen's delete bar does with the selection
        StringBuilder ids = new StringBuilder();
        for (WorkModel work : MainFragmentItemHolder.selectedWorks) {
            ids.append(ids.length() == 0 ? "" : ",").append(work.getBasicStatus().getDisplayId());
        }
        final boolean[] deleted = {false};
        WorkRepository.getInstance().deleteWork(ids.toString(), new WorkRepository.CompletionCallback() {
            @Override
            public void onSuccess() {
                deleted[0] = true;
                // Posting EmptyModel on the main bus is what makes the hosted list reload and
                // leave selection mode, as the assertions below show.
                FrameworkApplication.get(fragment.getActivity()).getMainBus().post(new EmptyModel());
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
        assertTrue(await(() -> deleted[0]));
        settle();

        // Of user 1001's three stored statuses, only one remains after the two selected ones are
        // deleted.
        assertEquals(1, rule.backend().collection("statuses").stream().filter(s -> s.get("userId").getAsLong() == 1001).count());
        assertEquals(1, fragment.getDataList().getData().size());
        assertEquals(502L, (long) work(fragment, 0).getBasicStatus().getDisplayId());
        assertFalse(WorkListFragment.selectionMode);
        assertTrue(MainFragmentItemHolder.selectedWorks.isEmpty());
        assertEquals("1", text(row(list, 0), R.id.countTv));
    }

    @Test
    public void playingARowQueuesTheListsVideosAndOpensThePlayer() throws Exception {
        login("13800000001", "secret1");
        WorkListFragment fragment = myWorks(3);

        // Tapping the video image of row 3 (data index 2) queues every video in the list, not just
        // this one.
        click(row(list(fragment), 3).itemView.findViewById(R.id.amazevideo_image));

        assertEquals(3, PlayQueue.getInstance().getVideos().size());
        // The queue index equals the tapped work's data index, 2, and that entry's play URL is
        // built from the backend address.
        assertEquals(2, PlayQueue.getInstance().getCurrentIndex());
        assertEquals("v501", PlayQueue.getInstance().getVideos().get(2).getDisplayId());
        assertEquals(rule.backend().address() + "/video/v501.mp4", PlayQueue.getInstance().getVideos().get(2).getPlayUrl());
        assertEquals("coachol://videoPlay", routed.get(routed.size() - 1));
    }

    @Test
    public void aPublishedUploadRefreshesMyWorks() throws Exception {
        login("13800000001", "secret1");
        WorkListFragment fragment = myWorks(3);
        // addWorks appends at the end, so the new work is moved to the front. That makes it the
        // first work the next load returns.
        List<JsonObject> statuses = rule.backend().collection("statuses");
        addWorks(rule.backend(), 1001, 600, 1);
        statuses.add(0, statuses.remove(statuses.size() - 1));

        // Posting WorkStub on the main bus is what reloads my works. The list grows from 3 to 4,
        // with the new work first.
        FrameworkApplication.get(fragment.getActivity()).getMainBus().post(new WorkStub());

        assertTrue(await(() -> fragment.getDataList().getData().size() == 4));
        assertEquals("Practice 600", work(fragment, 0).getBasicStatus().getMessage());
    }

    @Test
    public void theSquareListsTheSuggestedWorks() throws Exception {
        // start runs without a login, and the Square list still loads suggested works.
        start();
        WorkListFragment fragment = host(WorkListFragment.newInstance("Square", 2));
        assertEquals("Square", fragment.getShowName());
        assertTrue(await(() -> fragment.getDataList().getData().size() == 2));
        settle();

        assertEquals(504L, (long) work(fragment, 0).getBasicStatus().getDisplayId());
        assertEquals(501L, (long) work(fragment, 1).getBasicStatus().getDisplayId());
        // Exactly one suggested-list request means hosting does not load twice.
        assertEquals(1, calls("suggest/status/list.json").size());
        // no header here; the forward shows the forwarded work's video, on the forward's grey
        MainFragmentItemHolder forward = row(list(fragment), 0);
        // Row 0 is a work, not a header, because this list has none. It shows the forwarded work's
        // video duration on a comment-colored background.
        assertEquals("01:35", text(forward, R.id.duration));
        assertEquals(fragment.getResources().getColor(R.color.color_comment_bg),
                ((ColorDrawable) forward.itemView.findViewById(R.id.videoLayout).getBackground()).getColor());
    }

    @Test
    public void theWorkTabHoldsMineAndTheSquareAndStartsAnUpload() throws Exception {
        login("13800000001", "secret1");
        // MainTabState is a singleton, so finally restores the sub tab even when an assertion
        // fails.
        try {
            WorkMainFragment tab = host(new WorkMainFragment());
            TabLayout tabs = tab.getView().findViewById(R.id.tablayout);
            ViewPager pager = tab.getView().findViewById(R.id.viewpager);
            assertEquals(2, tabs.getTabCount());
            assertEquals("Mine", tabs.getTabAt(0).getText().toString());
            assertEquals("Square", tabs.getTabAt(1).getText().toString());
            // no home page set: the square first; back on the tab, the page a
            // coachol://tab/work?tab=0 route asked for
            assertEquals(1, pager.getCurrentItem());
            // Setting sub tab 0 and then cycling pause and resume is how the pager is made to move
            // to Mine.
            MainTabState.getInstance().setWorkSubTab(0);
            tab.onPause();
            tab.onResume();
            assertEquals(0, pager.getCurrentItem());
            // The Mine page is taken from the pager's adapter and waited on for its 3 works. The
            // upload percentage stays hidden while nothing uploads.
            WorkListFragment mine = (WorkListFragment) ((WorkPagerAdapter) pager.getAdapter()).getItem(0);
            assertTrue(await(() -> mine.getDataList().getData().size() == 3));
            assertEquals(View.GONE, tab.getView().findViewById(R.id.uploadPercent).getVisibility());

            click(tab.getView().findViewById(R.id.upload));
            assertEquals("coachol://upload/angle-tip", routed.get(routed.size() - 1));
        } finally {
            MainTabState.getInstance().setWorkSubTab(-1);
        }
    }

    @Test
    public void submittingAnUploadPublishesTheWork() throws Exception {
        login("13800000001", "secret1");
        // A one-element array lets the callback lambda store the returned id.
        final String[] statusId = {null};

        // Publishes an image URL, a message and visible value 4. The callback receives the new
        // status id.
        UploaderRegistry.getInstance().getUploader().publish(rule.backend().address() + "/img/123456.png", "Etude no. 3", 4,
                path -> statusId[0] = path);

        assertTrue(await(() -> statusId[0] != null));
        // The published status is read at index 0, where the backend put it. Its displayId must
        // match the id the callback received.
        JsonObject status = rule.backend().collection("statuses").get(0);
        assertEquals(statusId[0], status.getAsJsonObject("basicStatus").get("displayId").getAsString());
        assertEquals("Etude no. 3", status.getAsJsonObject("basicStatus").get("message").getAsString());
        assertEquals(4, status.getAsJsonObject("basicStatus").get("visible").getAsInt());
        assertEquals(1001, status.get("userId").getAsInt());
        Backend.Call post = calls("status/post.json").get(0);
        assertEquals("POST", post.method);
        // The request body is a JSON text, and it must flag the post as an asynchronous upload.
        assertTrue(post.body, post.body.contains("\"asyncUpload\":1"));
    }

    // rules the lists rest on

    @Test
    public void withoutWorksTheEmptyPictureShowsAndLoggedOutNothingLoads() throws Exception {
        // This account has no works, so the exact size waited for is 0.
        login("13800000003", "secret3");
        WorkListFragment fragment = myWorks(0);
        RecyclerView list = list(fragment);
        // Two items are the header, with its info hidden, and the empty picture row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 0).itemView.findViewById(R.id.infoLayout).getVisibility());
        ImageView blank = row(list, 1).itemView.findViewById(R.id.icon);
        assertEquals(R.drawable.main_blank1, shadowOf(blank.getDrawable()).getCreatedFromResId());

        // With the account cleared, hosting a new list must send no list request, so the count of
        // list calls stays where it was.
        AccountManager.getInstance().clearAccount();
        int before = calls("status/user/list.json").size();
        WorkListFragment loggedOut = host(new WorkListFragment());
        settle();
        assertEquals(before, calls("status/user/list.json").size());
        assertEquals(0, loggedOut.getDataList().getData().size());
    }

    @Test
    public void noMoreThanThreeWorksCanBeSelected() throws Exception {
        // Two added works plus the three seeded make 5, enough rows for four selection attempts.
        addWorks(rule.backend(), 1001, 1, 2);
        login("13800000001", "secret1");
        WorkListFragment fragment = myWorks(5);
        RecyclerView list = list(fragment);
        click(row(list, 0).itemView.findViewById(R.id.selectedBtn));

        // Clicks rows 1 to 4. The fourth is refused, which leaves three selected, shows the toast,
        // and leaves row 4's checkbox unchecked.
        for (int position = 1; position <= 4; position++) {
            click(row(list, position).itemView.findViewById(R.id.mainLayout));
        }

        assertEquals(3, MainFragmentItemHolder.selectedWorks.size());
        assertEquals("最多只能选择三项", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(list, 4).itemView.findViewById(R.id.checkbox)).isChecked());
        // done: the selection is dropped
        click(row(list, 0).itemView.findViewById(R.id.finishBtn));
        assertFalse(WorkListFragment.selectionMode);
        assertTrue(MainFragmentItemHolder.selectedWorks.isEmpty());
    }

    @Test
    public void aLikeAfterPlayingUpdatesTheRowInsteadOfPlayingAgain() throws Exception {
        login("13800000001", "secret1");
        WorkListFragment fragment = myWorks(3);
        // The first play routes once to the player.
        click(row(list(fragment), 3).itemView.findViewById(R.id.amazevideo_image));
        assertEquals(1, routed.size());

        // A like on the same row afterwards updates its count in place. The routed size stays at
        // 1, so the row does not play again.
        click(row(list(fragment), 3).itemView.findViewById(R.id.thumbup));
        assertTrue(await(() -> rule.backend().find("likes", "leappId", "u1") != null));
        assertTrue(await(() -> "2".equals(text(row(list(fragment), 3), R.id.thumbup))));
        assertEquals(1, routed.size());
    }

    @Test
    public void resumingMyWorksAsksForTheUserOnlyUntilItCame() throws Exception {
        login("13800000001", "secret1");
        WorkListFragment fragment = myWorks(3);
        // The user details are requested at least once during the first load, and that count is
        // kept as the baseline.
        assertTrue(await(() -> calls("user/extend.json").size() >= 1));
        settle();
        int asked = calls("user/extend.json").size();

        // Each pause and resume reloads the list. The awaited list-call count shows the resumes
        // took effect, while the user-details count must not grow.
        for (int i = 0; i < 3; i++) {
            fragment.onPause();
            fragment.onResume();
            settle();
        }
        assertTrue(await(() -> calls("status/user/list.json").size() >= 5));
        assertEquals(asked, calls("user/extend.json").size());
    }

    @Test
    public void aForwardOfAForwardShowsItsOrigin() throws Exception {
        start();
        List<JsonObject> statuses = rule.backend().collection("statuses");
        // Builds a forward of a forward. The copy gets id 505 and the first status's basic status
        // as its origin, and it is flagged suggested so the Square list picks it up as well.
        JsonObject nested = statuses.get(0).deepCopy();
        nested.getAsJsonObject("basicStatus").addProperty("displayId", 505);
        nested.getAsJsonObject("basicStatus").add("originStatus", statuses.get(0).getAsJsonObject("basicStatus").deepCopy());
        nested.addProperty("suggested", true);
        statuses.add(0, nested);

        WorkListFragment fragment = host(WorkListFragment.newInstance("Square", 2));
        // Three suggested works now load. The nested forward at row 0 still shows its origin's
        // video and duration.
        assertTrue(await(() -> fragment.getDataList().getData().size() == 3));
        MainFragmentItemHolder row = row(list(fragment), 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.videoLayout).getVisibility());
        assertEquals("01:35", text(row, R.id.duration));
    }
}
