/*
 * Runs the upload service once for a single queued video and follows its effects end to end. setUp
 * resets the upload singletons and starts the app without logging in. The test queues a video,
 * makes it the processor's current video, attaches a progress listener and a local-broadcast
 * receiver, and then starts the service. The assertions compare the backend's stored file, upload
 * token and video record with the local bytes and the video's fields. They also check the
 * broadcast extras, the listener callbacks, the emptied queue, the cleared uploading flag, the
 * service stopping itself and the closing toast.
 */
package com.selnevo.coachol.module.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stub.backend.BackendRule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/** The upload service: each queued video goes up, gets its video record, and the app is told. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    @Rule
    public BackendRule rule = new BackendRule("upload");

    @Before
    public void setUp() throws Exception {
        // start resets the queue, the processor and the uploading flag, so no upload from an
        // earlier test is still marked as running.
        UploadTestSupport.start();
    }

    @Test
    public void uploadsTheQueuedVideoCreatesItsRecordAndTellsTheMainScreen() throws Exception {
        // bigger than the uploader's threshold, so it goes up in chunks
        Video video = UploadTestSupport.deviceVideo("etude.mp4", 600 * 1024, 30000);
        video.setSummary("Etude in G");
        // Status id 701 must come back in the broadcast, and the cover URL must land in the
        // record's cover field.
        video.setStatusId("701");
        video.setCoverUrl("http://cover.example/etude.jpg");
        assertTrue(UploadQueue.getInstance().add(video));
        // The processor gets the video, then getCurrent is called on the queue before the service
        // starts.
        VideoProcessor.getInstance().setVideo(video);
        UploadQueue.getInstance().getCurrent();

        final List<Float> progress = new ArrayList<>();
        final List<String> finished = new ArrayList<>();
        // Collects percentages and the outcome; a failure is stored as "failed " plus the message
        // and would break the key check below.
        VideoProcessor.getInstance().addProgressListener(new VideoProcessor.UploadProgressListener() {
            @Override
            public void onProgress(String key, float percentage) {
                progress.add(percentage);
            }

            @Override
            public void onFailed(String msg) {
                finished.add("failed " + msg);
            }

            @Override
            public void onFinished(String key) {
                finished.add(key);
            }
        });
        // Catches the local broadcast on the app's upload action, which is only awaited here,
        // before the record fields are checked.
        final List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("com.music.upload.broadcast"));

        // get keeps the service instance so its self-stop can be checked at the end.
        UploadService service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1).get();

        // The first broadcast is the signal that both the upload and the record creation have
        // finished.
        assertTrue(await(() -> !told.isEmpty()));
        JsonObject file = rule.backend().collection("files").get(0);
        // The backend stores content as base64; decoded it must equal the local file byte for
        // byte, so no chunk is lost, repeated or reordered.
        assertArrayEquals(Files.readAllBytes(Paths.get(video.getPath())), Base64.getDecoder().decode(file.get("content").getAsString()));
        // The token is looked up by the stored file's key, tying the upload to the token that
        // named it.
        JsonObject token = rule.backend().find("uploadTokens", "fileName", file.get("key").getAsString());
        assertEquals("video", token.get("fileType").getAsString());
        JsonObject record = rule.backend().collection("videos").get(0);
        // The video record points at the web path issued with the token.
        assertEquals(token.get("webPath").getAsString(), record.get("path").getAsString());
        assertEquals("Etude in G", record.get("description").getAsString());
        assertEquals("http://cover.example/etude.jpg", record.get("cover").getAsString());
        // The broadcast carries the new record's display id and the status id set above.
        assertEquals(record.get("displayId").getAsString(), told.get(0).getStringExtra("__!_video_display_id!"));
        assertEquals("701", told.get(0).getStringExtra("__!_video_desc_id!"));

        // onFinished reports the web path as its key.
        assertEquals(token.get("webPath").getAsString(), finished.get(0));
        assertTrue(progress.size() > 2);
        // The last progress value is exactly 1.0, so progress is reported as a fraction, not a
        // percent.
        assertEquals(1.0f, progress.get(progress.size() - 1), 0f);
        assertEquals(0, UploadQueue.getInstance().pendingCount());
        assertFalse(VideoProcessor.uploading);
        // The service stops itself once the queue is empty; the toast then shows upload_done from
        // the upload module's resources.
        assertTrue(await(() -> shadowOf(service).isStoppedBySelf()));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.selnevo.coacholupload.R.string.upload_done), ShadowToast.getTextOfLatestToast());
    }
}
