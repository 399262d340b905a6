/*
 * Tests the describe-and-submit screen for a logged-in user against a BackendRule stub, whose
 * files, uploadTokens and statuses collections are read back after submitting. The editor opens on
 * a device video with a red cover. A full submit must upload the cover, post a work whose image is
 * the cover token's webPath, queue the video with the work's displayId and cover URL, start
 * UploadService and route to the main screen. The other tests cover the visibility screen's
 * default, the summary's length limit and counter, and the refusals and failure message of a bad
 * submit.
 */
package com.selnevo.coachol.module.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.activity.EditVideoInfoActivity;
import com.selnevo.coacholupload.activity.UploadService;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.model.models.Video;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.AppSupport;
import stub.backend.BackendRule;

import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.upload.UploadTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/** Describe and submit: cover, summary, visibility; the cover goes up, the work is published, the video queued. */
@RunWith(RobolectricTestRunner.class)
public class EditVideoInfoTest {
    @Rule
    public BackendRule rule = new BackendRule("upload");

    private Activity caller;
    private Video video;

    @Before
    public void setUp() throws Exception {
        // This class logs in before each test instead of calling start, so the submit's backend
        // calls are made as this user.
        UploadTestSupport.login("13800000001", "secret1");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        video = UploadTestSupport.deviceVideo("minuet.mp4", 4096, 20000);
        video.setCoverImage(UploadTestSupport.frame(Color.RED));
    }

    private EditVideoInfoActivity openEditor() {
        // Unlike the other routes, this one carries the video into open.
        Intent intent = open(caller, "coachol://edit-video-info", video);
        assertEquals(EditVideoInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditVideoInfoActivity.class, intent).setup().get();
    }

    /**
     * Submit is the title bar's right text button.
     */
    private static void submit(Activity editor) {
        click(editor.findViewById(R.id.right_text_button));
    }

    @Test
    public void submitUploadsTheCoverPublishesTheWorkAndQueuesTheVideo() throws Exception {
        EditVideoInfoActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.summaryedit)).setText("Minuet, third try");
        // The counter counts a narrow character as half: "Minuet, third try" has 17 narrow
        // characters, which is 8.5, shown as 9.
        assertEquals("9/140", ((TextView) editor.findViewById(R.id.count)).getText().toString());

        // visibility: the choice screen, told the current one, answers "self"
        click(editor.findViewById(R.id.set_visible));
        Intent visible = UploadTestSupport.started().intent;
        assertEquals(SetVisibleActivity.class.getName(), visible.getComponent().getClassName());
        // The visibility screen is told the current choice as permission "3".
        assertEquals("3", visible.getStringExtra("permission"));
        // The chooser runs as its own activity built from the started intent.
        SetVisibleActivity chooser = Robolectric.buildActivity(SetVisibleActivity.class, visible).setup().get();
        click(chooser.findViewById(R.id.set_self));
        chooser.onBackPressed();
        // The editor must show self_only even though the result arrives as RESULT_CANCELED with no
        // data.
        shadowOf(editor).receiveResult(visible, Activity.RESULT_CANCELED, null);
        assertEquals(editor.getString(R.string.self_only), ((TextView) editor.findViewById(R.id.visible_)).getText().toString());

        submit(editor);

        // Submit runs asynchronously, and the editor finishes only once the whole chain has
        // finished.
        assertTrue(await(editor::isFinishing));
        JsonObject cover = rule.backend().collection("files").get(0);
        assertTrue(cover.get("key").getAsString().startsWith("image/"));
        // The cover's upload token is found by the file key, which starts with image/, and gives
        // the webPath the work and the queue must carry.
        JsonObject coverToken = rule.backend().find("uploadTokens", "fileName", cover.get("key").getAsString());
        // the works are kept newest first
        JsonObject work = rule.backend().collection("statuses").get(0).getAsJsonObject("basicStatus");
        assertEquals("Minuet, third try", work.get("message").getAsString());
        // The self choice is posted as visible 4, not as the "3" the chooser was given.
        assertEquals(4, work.get("visible").getAsInt());
        assertEquals(coverToken.get("webPath").getAsString(),
                work.getAsJsonArray("statusImages").get(0).getAsJsonObject().get("origin").getAsString());

        // The first pending entry is the submitted video, tied to the new work by its displayId
        // and carrying the cover's webPath.
        Video queued = UploadQueue.getInstance().getPending().get(0);
        assertEquals(video.getPath(), queued.getPath());
        assertEquals(work.get("displayId").getAsString(), queued.getStatusId());
        assertEquals(coverToken.get("webPath").getAsString(), queued.getCoverUrl());
        // The start of the upload service is read from the application shadow.
        assertEquals(UploadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // back to the main screen, which no router of these screens takes
        assertEquals("coachol://main", AppSupport.routed.get(AppSupport.routed.size() - 1));
    }

    @Test
    public void theVisibilityScreenOpensWithoutAPermissionAsPublic() {
        // With no permission extra, the visibility screen marks public and hides the self mark.
        Intent intent = open(caller, "coachol://set-visible", null);
        SetVisibleActivity chooser = Robolectric.buildActivity(SetVisibleActivity.class, intent).setup().get();
        assertEquals(android.view.View.VISIBLE, chooser.findViewById(R.id.image_public).getVisibility());
        assertEquals(android.view.View.GONE, chooser.findViewById(R.id.self).getVisibility());
    }

    @Test
    public void theSummaryHoldsAtMost140WideCharactersOr280Narrow() {
        EditVideoInfoActivity editor = openEditor();
        EditText summary = editor.findViewById(R.id.summaryedit);
        TextView count = editor.findViewById(R.id.count);

        // 150 wide characters are cut to 140, the full count.
        summary.setText(new String(new char[150]).replace('\0', '琴'));
        assertEquals(140, summary.getText().length());
        assertEquals("140/140", count.getText().toString());

        // 300 narrow characters are cut to 280, which also counts as 140.
        summary.setText(new String(new char[300]).replace('\0', 'a'));
        assertEquals(280, summary.getText().length());
        assertEquals("140/140", count.getText().toString());

        // One wide and three narrow characters give 1 + 1.5 = 2.5, shown as 3, so halves round up.
        summary.setText("琴abc");
        assertEquals("3/140", count.getText().toString());
    }

    @Test
    public void submitIsRefusedWithoutSummaryOfflineOrWithoutCover() {
        EditVideoInfoActivity editor = openEditor();
        submit(editor);
        // An empty summary is refused first, with please_summery.
        assertEquals(editor.getString(R.string.please_summery), ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.summaryedit)).setText("Scales");
        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next submit fail the connectivity check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submit(editor);
        assertEquals(editor.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        // The offline refusal comes before any upload token is requested.
        assertTrue(rule.backend().collection("uploadTokens").isEmpty());
    }

    @Test
    public void aVideoWithoutCoverFrameEndsTheSubmitWithAMessage() throws Exception {
        // Without a cover bitmap the cover upload can't go ahead.
        video.setCoverImage(null);
        EditVideoInfoActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.summaryedit)).setText("Scales");
        submit(editor);

        // The failure toast is set asynchronously, so it is awaited rather than read at once.
        assertTrue(await(() -> editor.getString(R.string.file_failed).equals(ShadowToast.getTextOfLatestToast())));
        // The editor stays open so the user can try again, and its progress dialog must be
        // dismissed.
        assertFalse(editor.isFinishing());
        // the progress is gone
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, rule.backend().collection("statuses").size());
    }
}
