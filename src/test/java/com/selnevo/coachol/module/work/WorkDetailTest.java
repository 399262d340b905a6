/*
 * Exercises the work detail screen and the work card against the backend rule's "work" data. open
 * routes from a plain caller and builds the detail activity from the started intent. It then waits
 * until the expected number of comments and the count text are shown, after which list, comment
 * and row reach into the recycler and the screen's data list. addComments seeds older comments
 * straight into the backend, sharePopup finds the share menu among the window manager's views, and
 * card loads work 501 through the repository into a bare WorkViewHolder. Most tests log in first,
 * and the backend records the resulting likes, favourites and shares under u1.
 */
package com.selnevo.coachol.module.work;

import stub.backend.AppSupport;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.JsonObject;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.work.CommentModel;
import com.selnevo.coachol.model.work.WorkModel;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coachol.module.work.ui.WorkDetailActivity;
import com.selnevo.coachol.module.work.ui.viewholder.CommentViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.WorkDetailViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.WorkViewHolder;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.ui.base.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.sharesdk.framework.ShareSDK;
import stub.backend.BackendRule;

import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.work.WorkTestSupport.login;
import static stub.backend.AppSupport.row;
import static stub.backend.AppSupport.settle;
import static com.selnevo.coachol.module.work.WorkTestSupport.start;
import static com.selnevo.coachol.module.work.WorkTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stub.backend.AppSupport.routed;
import static stub.backend.BackendRule.await;

/**
 * The work detail screen, opened by its route: the work card, its appraisals and radar charts,
 * the comments (paging, writing, replying, deleting, copying), and the bottom bar's like,
 * favourite and share; the likers' strip of a work card.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailTest {
    /**
     * Each test gets the "work" data set; calls() and the collections show what the screen sent.
     */
    @Rule
    public BackendRule rule = new BackendRule("work");

    /** The detail screen the route opens, with its work and first comments loaded. */
    private WorkDetailActivity open(String route, int comments) throws Exception {
        // A set-up BaseActivity serves as the caller, since startActivity needs an activity to
        // start from.
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // startActivity returns whether the route matched; the launched intent is read back and
        // must target the detail activity.
        assertTrue(FrameworkApplication.get(caller).startActivity(caller, route, null));
        Intent intent = started(caller);
        assertEquals(WorkDetailActivity.class.getName(), intent.getComponent().getClassName());
        final WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, intent).setup().get();
        final TextView commentCount = detail.findViewById(R.id.commentCountText);
        // Loading is asynchronous, so this waits for both the expected comment count in the data
        // list and a non-empty count text, e.g. 20 after addComments(20).
        assertTrue(await(() -> detail.getDataList().getData().size() == comments && commentCount.length() > 0));
        // Lets the rows bind before callers look them up.
        settle();
        return detail;
    }

    private static RecyclerView list(WorkDetailActivity detail) {
        return detail.findViewById(R.id.main_recyclerview);
    }

    private static CommentModel comment(WorkDetailActivity detail, int index) {
        // Casts without checking, so only indexes that hold comments may be passed.
        return (CommentModel) detail.getDataList().getData().get(index);
    }

    private void addComments(int count) {
        // Each seeded comment is for work 501 by user 1002, with display ids from 8001 and times
        // counting down from 1690000000. A higher i is older, e.g. i = 20 gives id 8020 and time
        // 1689999980.
        for (int i = 1; i <= count; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("displayId", 8000 + i);
            comment.addProperty("statusId", 501);
            comment.addProperty("userId", 1002);
            comment.addProperty("message", "Older note " + i);
            comment.addProperty("time", 1690000000 - i);
            rule.backend().collection("comments").add(comment);
        }
    }

    private static View sharePopup(Context context) {
        // The share menu is found among the window manager's added views by its weixin_text child;
        // null when none is shown.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.weixin_text) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void theDetailShowsTheWorkItsAppraisalsAndItsCommentsPageByPage() throws Exception {
        // Twenty seeded comments plus the two already stored make 22, more than the 20 the first
        // page loads.
        addComments(20);
        login("13800000001", "secret1");
        WorkDetailActivity detail = open("coachol://moment/detail?id=501&scrollToComment=true&meta=", 20);

        // the list was scrolled to the comments
        assertEquals(1, ((LinearLayoutManager) list(detail).getLayoutManager()).findFirstVisibleItemPosition());
        // Row 0 is the work header; position 1 being first visible shows that the scroll moved
        // past it.
        WorkDetailViewHolder header = row(list(detail), 0);
        View card = header.itemView;
        assertEquals("Lena", ((TextView) card.findViewById(R.id.username)).getText().toString());
        assertEquals("Bach minuet, second try", ((TextView) card.findViewById(R.id.messageTextView)).getText().toString());
        // The operation row stays hidden on the detail header.
        assertEquals(View.GONE, card.findViewById(R.id.operationLayout).getVisibility());
        // the three scored appraisals make the radar
        RadarChart radar = card.findViewById(R.id.radarChart);
        assertEquals(View.VISIBLE, card.findViewById(R.id.radarChartLayout).getVisibility());
        // The first radar axis label joins the appraisal name and its score; the third entry's
        // value is 72.
        assertEquals("Pitch 80", radar.getData().getXVals().get(0));
        assertEquals(3, radar.getData().getDataSets().get(0).getEntries().size());
        assertEquals(72f, radar.getData().getDataSets().get(0).getEntries().get(2).getVal(), 0);
        // all four appraisals are listed, shown on demand
        ViewGroup appraisals = card.findViewById(R.id.appraisalProcessList);
        assertEquals(4, appraisals.getChildCount());
        assertEquals(View.GONE, appraisals.getVisibility());
        // unexpandButton reveals the appraisal list.
        click(card.findViewById(R.id.unexpandButton));
        assertEquals(View.VISIBLE, appraisals.getVisibility());
        // the report control the server names
        assertEquals(View.VISIBLE, card.findViewById(R.id.uploadTextViewLayout).getVisibility());
        assertEquals("查看报告", ((TextView) card.findViewById(R.id.uploadTextView)).getText().toString());

        // newest comment first, the one it answers with it
        assertEquals("Thanks, I will", comment(detail, 0).getMessage());
        // The newest comment carries the user it answers.
        assertEquals("Marco", comment(detail, 0).getReplyUserInfo().getNickName());

        // Scrolling to the last row loads the next page: 20 + 2 = 22 rows, with the oldest seeded
        // comment, number 20, last at index 21.
        list(detail).smoothScrollToPosition(list(detail).getAdapter().getItemCount() - 1);
        assertTrue(await(() -> detail.getDataList().getData().size() == 22));
        assertEquals("Older note 20", comment(detail, 21).getMessage());
    }

    @Test
    public void aCommentAndAReplyAreSentAndShownFirst() throws Exception {
        login("13800000001", "secret1");
        WorkDetailActivity detail = open("coachol://moment/detail?id=501", 2);
        TextView count = detail.findViewById(R.id.commentCountText);
        assertEquals("2", count.getText().toString());

        click(detail.findViewById(R.id.commentPlaceholder));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commentEditText_layout).getVisibility());
        ((EditText) detail.findViewById(R.id.commentEditText)).setText("  Much steadier now  ");
        // The padding spaces are trimmed before sending, as the stored message shows.
        click(detail.findViewById(R.id.commentSend));
        // The sent comment goes to the front, the count text rises to 3 and the editor layout
        // closes.
        assertTrue(await(() -> detail.getDataList().getData().size() == 3));
        assertEquals("Much steadier now", comment(detail, 0).getMessage());
        assertEquals("3", count.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.commentEditText_layout).getVisibility());
        // the sent comment is no draft any more
        click(detail.findViewById(R.id.commentPlaceholder));
        assertEquals("", ((EditText) detail.findViewById(R.id.commentEditText)).getText().toString());

        // a tap on Marco's comment answers him
        CommentViewHolder marco = row(list(detail), 3);
        // Rows are the header, the new comment, then the two earlier ones; row 3 is the other
        // user's comment, and tapping it starts a reply.
        click(marco.itemView.findViewById(R.id.mainLayout));
        settle();
        settle();
        settle();
        EditText editor = detail.findViewById(R.id.commentEditText);
        // A reply shows "@" plus the answered user's nick name as the hint.
        assertEquals("@Marco", editor.getHint().toString());
        editor.setText("Will do");
        click(detail.findViewById(R.id.commentSend));
        assertTrue(await(() -> detail.getDataList().getData().size() == 4));
        // Index 0 of the backend's comments is the reply. It carries the answered user's id 1002
        // and the answered text as originMsg, which the shown comment keeps as well.
        JsonObject reply = rule.backend().collection("comments").get(0);
        assertEquals("Will do", reply.get("message").getAsString());
        assertEquals(1002, reply.get("replyUserId").getAsInt());
        assertEquals("Try a lighter bow", reply.get("originMsg").getAsString());
        assertEquals("Try a lighter bow", comment(detail, 0).getOriginMsg());
    }

    @Test
    public void onlyOwnCommentsCanBeDeletedAndAnyCanBeCopied() throws Exception {
        login("13800000001", "secret1");
        WorkDetailActivity detail = open("coachol://moment/detail?id=501", 2);
        // Row 1 is the account's own comment and row 2 the other user's; only the own one shows
        // delete.
        CommentViewHolder own = row(list(detail), 1);
        CommentViewHolder marcos = row(list(detail), 2);
        assertEquals(View.GONE, marcos.itemView.findViewById(R.id.deleteMoment).getVisibility());
        assertEquals(View.VISIBLE, own.itemView.findViewById(R.id.deleteMoment).getVisibility());

        // copy: a long press on Marco's comment
        marcos.itemView.findViewById(R.id.mainLayout).performLongClick();
        // A long press opens a menu dialog whose delete entry is hidden for another user's
        // comment.
        settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.deleteTv).getVisibility());
        click(menu.findViewById(R.id.copyTv));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the comment's message on the clipboard as the first clip item.
        assertEquals("Try a lighter bow", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // delete: the own comment, after the question
        click(own.itemView.findViewById(R.id.deleteMoment));
        // Delete asks first; the positive button confirms.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(await(() -> detail.getDataList().getData().size() == 1));
        // The own comment, display id 9002, is gone from the backend, and the remaining comment
        // moves to index 0.
        assertNull(rule.backend().find("comments", "displayId", "9002"));
        assertEquals("Try a lighter bow", comment(detail, 0).getMessage());
    }

    @Test
    public void theBottomBarLikesAndFavouritesTheWork() throws Exception {
        login("13800000001", "secret1");
        WorkDetailActivity detail = open("coachol://moment/detail?id=501", 2);
        View like = detail.findViewById(R.id.thumbupImg);
        TextView likes = detail.findViewById(R.id.thumbupCount);
        View favourite = detail.findViewById(R.id.favouriteImg);
        // Work 501 starts with one like, and neither control is selected.
        assertEquals("1", likes.getText().toString());
        assertFalse(like.isSelected());
        assertFalse(favourite.isSelected());

        click(like);
        // Liking raises the count to 2 and stores a like for u1.
        assertTrue(await(() -> "2".equals(likes.getText().toString())));
        assertTrue(like.isSelected());
        assertNotNull(rule.backend().find("likes", "leappId", "u1"));

        click(favourite);
        assertTrue(await(favourite::isSelected));
        // New favourites sit at index 0. Unfavouriting removes this one again, leaving the single
        // entry the data started with: 1, then 2, then 1.
        assertEquals("501", rule.backend().collection("favourites").get(0).get("statusId").getAsString());
        click(favourite);
        assertTrue(await(() -> !favourite.isSelected()));
        assertEquals(1, rule.backend().collection("favourites").size());

        click(like);
        // Unliking brings the count back to 1.
        assertTrue(await(() -> "1".equals(likes.getText().toString())));
        assertFalse(like.isSelected());
    }

    @Test
    public void sharingTheReportRecordsTheShare() throws Exception {
        login("13800000001", "secret1");
        WorkDetailActivity detail = open("coachol://moment/detail?id=501", 2);

        // The forward button opens the share menu.
        click(detail.findViewById(R.id.forwardImg));
        View popup = sharePopup(detail);
        assertNotNull(popup);
        click(popup.findViewById(R.id.weixin_text));

        // Choosing weixin records one share of 501 by u1; the newest entry in ShareSDK.shares()
        // holds the shared text.
        assertTrue(await(() -> rule.backend().collection("shares").size() == 1));
        assertEquals("501", rule.backend().collection("shares").get(0).get("statusId").getAsString());
        assertEquals("u1", rule.backend().collection("shares").get(0).get("leappId").getAsString());
        ShareSDK.Shared shared = ShareSDK.shares().get(ShareSDK.shares().size() - 1);
        assertEquals("Lena's playing was appraised", shared.params.getText());
    }

    /** Work 501 as the repository hands it over, on a card of a plain screen: a list row, or a screen's head. */
    private WorkViewHolder card(boolean head) throws Exception {
        // A one-element array lets the anonymous callback hand the work out. An error leaves it
        // null and the await below fails.
        final WorkModel[] work = {null};
        WorkRepository.getInstance().loadWork(501L, new WorkRepository.DataCallback<WorkModel>() {
            @Override
            public void onSuccess(WorkModel data) {
                work[0] = data;
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
        assertTrue(await(() -> work[0] != null));
        // A plain activity hosts the card so it is bound outside the detail screen.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        WorkViewHolder card = WorkViewHolder.create(activity, parent);
        parent.addView(card.itemView);
        // updateSingle binds the card as a screen's head, updateItem as list row 0.
        if (head) {
            card.updateSingle(work[0]);
        } else {
            card.updateItem(0, work[0]);
        }
        settle();
        return card;
    }

    @Test
    public void aWorkCardFavouritesItsWork() throws Exception {
        login("13800000001", "secret1");
        WorkViewHolder card = card(false);
        TextView favourite = card.itemView.findViewById(R.id.favourite);
        // The card's favourite count for work 501 starts at 0.
        assertEquals("0", favourite.getText().toString());

        click(favourite);

        // One favourite already exists in the data, so the new one makes two and sits at index 0.
        assertTrue(await(() -> rule.backend().collection("favourites").size() == 2));
        JsonObject marked = rule.backend().collection("favourites").get(0);
        assertEquals("501", marked.get("statusId").getAsString());
        assertEquals("u1", marked.get("leappId").getAsString());
    }

    @Test
    public void aLikersAvatarOpensTheirProfile() throws Exception {
        // Only the app start is needed here; no login precedes the likers check.
        start();
        // the card shows its likers at the head of a screen
        WorkViewHolder card = card(true);

        RecyclerView likers = card.itemView.findViewById(R.id.mainRecyclerView);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.praiseListScrollView).getVisibility());
        // Tapping the first liker's avatar routes to that user's profile, which routed records.
        click(likers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.simpleDraweeView));

        assertEquals("coachol://user/profile?id=u2", routed.get(routed.size() - 1));
    }

    // rules the detail rests on

    @Test
    public void theRouteReadsItsParametersAndSurvivesABadId() throws Exception {
        start();
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameworkApplication app = FrameworkApplication.get(caller);

        // id=null is not a number, so no momentid extra is set, while scrollToComment=true still
        // is.
        assertTrue(app.startActivity(caller, "coachol://moment/detail?id=null&scrollToComment=true&meta=", null));
        Intent intent = started(caller);
        assertFalse(intent.hasExtra("momentid"));
        assertTrue(intent.getBooleanExtra("scrollToComment", false));

        // showComment=1 also turns on scrollToComment; decoding the meta extra gives back
        // from=find&pos=3.
        assertTrue(app.startActivity(caller, "coachol://moment/detail?id=501&showComment=1&meta=" + Uri.encode("from=find&pos=3"), null));
        intent = started(caller);
        assertEquals(501L, intent.getLongExtra("momentid", 0));
        assertTrue(intent.getBooleanExtra("scrollToComment", false));
        assertEquals("from=find&pos=3", Uri.decode(intent.getStringExtra("meta")));

        // An explicit scrollToComment=no overrides showComment=1.
        assertTrue(app.startActivity(caller, "coachol://moment/detail?id=501&showComment=1&scrollToComment=no", null));
        assertFalse(started(caller).getBooleanExtra("scrollToComment", true));
        // a showComment that is no number is ignored
        assertTrue(app.startActivity(caller, "coachol://moment/detail?id=501&showComment=yes", null));
        assertFalse(started(caller).getBooleanExtra("scrollToComment", false));
    }

    @Test
    public void aCommentMustHaveTextAndAtMost300CharactersAndADraftStaysForItsTarget() throws Exception {
        login("13800000001", "secret1");
        WorkDetailActivity detail = open("coachol://moment/detail?id=501", 2);
        EditText editor = detail.findViewById(R.id.commentEditText);
        // Counting backend calls first shows that neither rejected send reaches the server.
        int before = rule.backend().calls().size();

        click(detail.findViewById(R.id.commentPlaceholder));
        // Whitespace only is treated as no text.
        editor.setText("   ");
        click(detail.findViewById(R.id.commentSend));
        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        // 301 characters, one more than the 300 allowed.
        for (int i = 0; i < 301; i++) {
            tooLong.append('a');
        }
        editor.setText(tooLong);
        click(detail.findViewById(R.id.commentSend));
        assertEquals("A comment can have at most 300 characters", ShadowToast.getTextOfLatestToast());
        assertEquals(before, rule.backend().calls().size());

        // a draft for the work stays when the editor closes and opens again for the work
        editor.setText("half a thought");
        // The scroll-state hook closes the editor as scrolling would, and the draft is kept for
        // the work.
        detail.onRecyclerViewScrollStateChanged();
        click(detail.findViewById(R.id.commentPlaceholder));
        assertEquals("half a thought", editor.getText().toString());
        // answering a comment starts afresh
        click(((CommentViewHolder) row(list(detail), 2)).itemView.findViewById(R.id.mainLayout));
        settle();
        settle();
        settle();
        // The draft belongs to the work, so switching the target to a comment shows an empty
        // editor.
        assertEquals("", editor.getText().toString());
    }
}
