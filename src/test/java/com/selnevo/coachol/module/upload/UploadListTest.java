/*
 * Drives the upload list screen against the backend rule's "upload" data, with a fresh upload
 * state and a logged-in account prepared before each test. One test makes a single queued video
 * the current upload and runs the upload service. It records every text the first row's progress
 * view shows, across a pause and resume, until the list empties. The other test queues two videos
 * and restarts the upload state so both come back as failed rows, then cancels one after
 * confirmation and retries the other. The helpers queued and row build queue entries and fetch
 * laid-out rows.
 */
package com.selnevo.coachol.module.upload;

import stub.backend.AppSupport;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.selnevo.coachol.R;
import com.selnevo.coacholupload.activity.UploadService;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.media.VideoProcessor;
import com.selnevo.coacholupload.model.models.Video;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendRule;

import static stub.backend.AppSupport.click;
import static stub.backend.AppSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/** The upload list: waiting and failed uploads, live progress, retry, cancel (which also deletes the work). */
@RunWith(RobolectricTestRunner.class)
public class UploadListTest {
    /**
     * Each test gets the "upload" data set; backend() exposes the collections the assertions read.
     */
    @Rule
    public BackendRule rule = new BackendRule("upload");

    @Before
    public void setUp() throws Exception {
        // login calls start first, which resets the queue and processor singletons and the
        // uploading flag, then logs the account in.
        UploadTestSupport.login("13800000001", "secret1");
    }

    /**
     * Builds a 20-second device video of the given size, uses the file name as its summary, sets
     * its status id and queues it; a refused add fails the test here.
     */
    private static Video queued(String name, int bytes, String statusId) throws Exception {
        Video video = UploadTestSupport.deviceVideo(name, bytes, 20000);
        video.setSummary(name);
        video.setStatusId(statusId);
        assertTrue(UploadQueue.getInstance().add(video));
        return video;
    }

    /**
     * settle runs before the lookup so freshly bound rows are attached; findViewByPosition returns
     * null when the position is not laid out.
     */
    private static View row(UploadListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        settle();
        return rows.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theRunningUploadShowsItsProgressAlsoAfterThePauseAndLeavesTheList() throws Exception {
        Video video = queued("etude.mp4", 600 * 1024, "701");
        // Same preparation the service test makes before starting the service: the processor gets
        // the video, then the queue's getCurrent is called.
        VideoProcessor.getInstance().setVideo(video);
        UploadQueue.getInstance().getCurrent();

        ActivityController<UploadListActivity> controller = Robolectric.buildActivity(UploadListActivity.class).setup();
        UploadListActivity list = controller.get();
        TextView progress = row(list, 0).findViewById(R.id.progress_text);
        // While this video is the running upload its row hides the cancel control.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cancel).getVisibility());
        final List<String> shown = new ArrayList<>();
        // Keeps every text the progress view shows, so the first and last values can be checked
        // after the upload ends.
        progress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // The pause and resume happen before the upload starts, so the progress checked below must
        // still reach this same view after the lifecycle round trip.
        controller.pause().resume();

        // Start id 1; the service uploads the video prepared above.
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);

        // The blank view turning visible marks the end: the finished upload has left the list.
        assertTrue(await(() -> list.findViewById(R.id.blank).getVisibility() == View.VISIBLE));
        String uploading = list.getString(R.string.uploading);
        // More than two texts proves intermediate steps. The first must be the uploading label
        // plus a percentage, e.g. the label followed by "37%", and the last must be exactly 100%.
        assertTrue(shown.size() > 2);
        assertTrue(shown.get(0).matches(uploading + "\\d+%"));
        assertEquals(uploading + "100%", shown.get(shown.size() - 1));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void failedUploadsCanBeCancelledWithTheirWorkOrTriedAgain() throws Exception {
        // The first entry has a summary and status id; the second gets an empty summary and no
        // status id.
        queued("first.mp4", 1024, "701");
        Video second = UploadTestSupport.deviceVideo("second.mp4", 1024, 20000);
        // written without a description
        second.setSummary("");
        assertTrue(UploadQueue.getInstance().add(second));
        // the app starts again: what was waiting is now a failed upload
        UploadTestSupport.newProcess();
        // After the restart restore hands back both entries, so the list below shows two rows.
        assertEquals(2, UploadQueue.getInstance().restore().size());

        UploadListActivity list = Robolectric.buildActivity(UploadListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // A failed row shows the upload_failed text in place of a percentage.
        assertEquals(list.getString(R.string.upload_failed), ((TextView) row(list, 0).findViewById(R.id.progress_text)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.retry).getVisibility());

        // cancel, confirmed: the upload goes, and so does its work on the server
        click(row(list, 0).findViewById(R.id.cancel));
        // Cancel asks first; item1 in the dialog is the confirming choice.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.item1));
        assertEquals(1, rows.getAdapter().getItemCount());
        // Cancelling also removes the work created for status 701, so the backend's statuses
        // collection must end up empty.
        assertTrue(await(() -> rule.backend().collection("statuses").isEmpty()));

        // the other one is tried again: it waits first in line and the service starts
        click(row(list, 0).findViewById(R.id.retry));
        // Retry puts the video at the head of the pending list, clears the failure history and
        // hands the video to the processor.
        assertEquals(second.getPath(), UploadQueue.getInstance().getPending().get(0).getPath());
        assertTrue(UploadQueue.getInstance().getHistory().isEmpty());
        assertEquals(second.getPath(), VideoProcessor.getInstance().getVideo().getPath());
        // Retry also starts the upload service.
        assertEquals(UploadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // After the cancel the retried video is row 0, and its retry control is hidden again.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.retry).getVisibility());
    }
}
