/*
 * Tests the recorder screen reached through its route. setUp starts the app and creates a plain
 * caller activity. It also gives the device a back camera with a 720p MPEG-4 profile, the audio
 * permission, and a media-store provider whose rows can be read back. openRecorder routes from
 * that caller and builds the recorder from the intent the route started. The tests cover a
 * record-stop-save run that hands the video to the trim screen, closing on a FinishEvent while
 * paused, and refusing to open when the queue already holds five videos.
 */
package com.selnevo.coachol.module.upload;

import stub.backend.AppSupport;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.selnevo.coachol.R;
import com.selnevo.coacholupload.activity.ProcessVideoActivity;
import com.selnevo.coacholupload.event.FinishEvent;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.framework.FrameworkApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.backend.BackendRule;

import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.upload.UploadTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/** Record (coachol://videoRecord): tips, the camera, the recording saved to the media store, then on to trim. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
    @Rule
    public BackendRule rule = new BackendRule("upload");

    private Activity caller;
    /**
     * Registered under MediaStore.AUTHORITY, so the recorder's insert lands here and rows()
     * returns it.
     */
    private LegacyMediaStore mediaStore;

    @Before
    public void setUp() throws Exception {
        UploadTestSupport.start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // the device: a back camera that records 720p, and the microphone granted
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is back-facing. Its profile is 1280x720 H.264 at 30 fps in an MPEG-4 file,
        // with AAC audio, so the recorder finds a 720p setting.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(0,
                CamcorderProfile.QUALITY_720P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 12000000, 30,
                1280, 720, MediaRecorder.AudioEncoder.AAC, 128000, 48000, 2));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private ActivityController<VideoRecordActivity> openRecorder() {
        // open clears earlier started activities and asserts the route matched; the started intent
        // must name the recorder.
        Intent intent = open(caller, "coachol://videoRecord", null);
        assertEquals(VideoRecordActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the recorder through create, start and resume with the routed intent.
        return Robolectric.buildActivity(VideoRecordActivity.class, intent).setup();
    }

    @Test
    public void recordsSavesToTheMediaStoreAndGoesOnToTrim() throws Exception {
        final VideoRecordActivity recorder = openRecorder().get();
        // the best-angle tips, once per process
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.tipLayout).getVisibility());
        final ViewPager tips = recorder.findViewById(R.id.tip_pager);
        // The tip pager's adapter may arrive later, so the test waits until it is set and has
        // three pages.
        assertTrue(await(() -> tips.getAdapter() != null && tips.getAdapter().getCount() == 3));
        click(recorder.findViewById(R.id.tipClosrImg));
        assertEquals(View.GONE, recorder.findViewById(R.id.tipLayout).getVisibility());

        SurfaceView preview = recorder.findViewById(R.id.capture_surfaceview);
        // The surface callback is invoked directly so the recorder sets up its preview before
        // recording.
        recorder.surfaceCreated(preview.getHolder());

        // The first press on ib_stop starts recording; the second press further down stops it.
        click(recorder.findViewById(R.id.ib_stop));
        AppSupport.settle();
        // Advancing the main looper three seconds drives the timer, so the seconds view reads
        // "03".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("03", ((TextView) recorder.findViewById(R.id.ssecondTv)).getText().toString());
        // the camera's recording
        byte[] recording = new byte[4096];
        // 4096 zero bytes at the output path give the saved row a known size.
        try (FileOutputStream out = new FileOutputStream(recorder.outputPath)) {
            out.write(recording);
        }

        click(recorder.findViewById(R.id.ib_stop));
        // Stopping shows a save dialog; findText picks its confirm button by its label.
        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        click(UploadTestSupport.findText(save.getWindow().getDecorView(), recorder.getString(R.string.confirm)));

        // The save inserts one row whose path, MIME type and size match the file written above.
        ContentValues saved = mediaStore.rows().get(0);
        assertEquals(recorder.outputPath, saved.getAsString(MediaStore.Video.Media.DATA));
        assertEquals("video/mp4", saved.getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals(Long.valueOf(recording.length), saved.getAsLong(MediaStore.Video.Media.SIZE));
        // Saving starts the trim screen for a result with request code 111, and the video passed
        // as the framework's extra data has the recorded path.
        ShadowActivity.IntentForResult trim = UploadTestSupport.started();
        assertEquals(ProcessVideoActivity.class.getName(), trim.intent.getComponent().getClassName());
        assertEquals(111, trim.requestCode);
        assertEquals(recorder.outputPath, ((Video) FrameworkApplication.getExtraData()).getPath());

        // the trim screen hands the video on to the edit screen: the recorder closes
        shadowOf(recorder).receiveResult(trim.intent, Activity.RESULT_OK, null);
        // A RESULT_OK from trim finishes the recorder.
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void thePublishClosesTheRecorderWhileItIsInTheBackground() {
        ActivityController<VideoRecordActivity> recorder = openRecorder();
        // Paused, so the event below reaches a recorder that is not in front.
        recorder.pause();
        // The FinishEvent on the main bus makes the recorder start the main screen and finish,
        // even in the background.
        FrameworkApplication.get(caller).getMainBus().post(new FinishEvent());

        assertEquals("com.selnevo.coachol.module.index.ui.MainActivity", UploadTestSupport.started().intent.getComponent().getClassName());
        assertTrue(recorder.get().isFinishing());
    }

    @Test
    public void withFiveVideosWaitingTheRecorderDoesNotOpen() throws Exception {
        // Five adds fill the queue; the sixth returns false, so five is the cap.
        for (int i = 0; i < 5; i++) {
            assertTrue(UploadQueue.getInstance().add(UploadTestSupport.deviceVideo("v" + i + ".mp4", 16, 20000)));
        }
        assertEquals(false, UploadQueue.getInstance().add(UploadTestSupport.deviceVideo("v5.mp4", 16, 20000)));

        // With the queue full the recorder finishes at once and toasts upload_full.
        VideoRecordActivity recorder = openRecorder().get();
        assertTrue(recorder.isFinishing());
        assertEquals(recorder.getString(R.string.upload_full), ShadowToast.getTextOfLatestToast());
    }
}
