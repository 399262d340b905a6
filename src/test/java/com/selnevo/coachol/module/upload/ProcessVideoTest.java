/*
 * Tests the trim screen on device videos of chosen durations. openTrim waits for the duration
 * text, which is filled off the main thread; dragEndThumb moves the end thumb with raw touch
 * events; knowTrimmedFiles registers the temp paths, named by the second, that the trimmed file
 * may get, so the retriever can give it a cover. The tests check that a trimmed selection becomes
 * a new file handed to the edit screen, that an untouched video is passed on as the same object,
 * and that selections under 10 s or over 300 s are refused until the thumb shortens them.
 */
package com.selnevo.coachol.module.upload;

import stub.backend.AppSupport;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.activity.EditVideoInfoActivity;
import com.selnevo.coacholupload.activity.ProcessVideoActivity;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.storage.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.upload.UploadTestSupport.open;
import static stub.backend.AppSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/** Trim: the frame strip, two thumbs, the 10 to 300 s rule; Next hands the trimmed video to the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class ProcessVideoTest {
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        UploadTestSupport.start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ProcessVideoActivity openTrim(Video video) throws Exception {
        Intent intent = open(caller, "coachol://process-video", video);
        assertEquals(ProcessVideoActivity.class.getName(), intent.getComponent().getClassName());
        final ProcessVideoActivity trim = Robolectric.buildActivity(ProcessVideoActivity.class, intent).setup().get();
        // the duration is read off the main thread, then the strip is laid out
        assertTrue(await(() -> ((TextView) trim.findViewById(R.id.time)).getText().length() > 0));
        return trim;
    }

    /** Drags the end thumb so that the selection ends at x (the thumb's right edge). */
    private static void dragEndThumb(ProcessVideoActivity trim, int x) {
        View thumb = trim.findViewById(R.id.endposition);
        long now = SystemClock.uptimeMillis();
        // x - width + width/2 is x - width/2, the thumb's centre when its right edge sits at x;
        // with x 540 and width 40 the touch lands at 520.
        float rawX = x - thumb.getWidth() + thumb.getWidth() / 2f;
        // Only a move and then an up 10 ms later are sent, with no down, at a fixed y of 10.
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, rawX, 10, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, rawX, 10, 0));
        // Lets the thumb's layout and label updates run before the caller reads them.
        settle();
    }

    /**
     * The trimmed file gets a cover frame from the retriever, which knows the temp paths (named
     * by the second) of the next seconds; their common start.
     */
    private static String knowTrimmedFiles() {
        // The temp name is built from the current second, so the exact name can't be known before
        // the trim runs.
        SimpleDateFormat second = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String temp = StorageUtils.getAppDirectory() + "/tmp/v_";
        // Ten names, from now to nine seconds ahead, cover the time the trim may take to start its
        // output.
        for (int s = 0; s < 10; s++) {
            UploadTestSupport.knowVideo(temp + second.format(new Date(System.currentTimeMillis() + s * 1000L)) + ".mp4", 0);
        }
        // Only the common prefix is returned, so callers check the trimmed path with startsWith.
        return temp;
    }

    private static int screenWidth(Activity activity) {
        Point size = new Point();
        // The strip spans this width, so thumb positions are fractions of it.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    @Test
    public void nextTrimsTheSelectionAndOpensTheEditScreenWithTheTrimmedVideo() throws Exception {
        Video source = UploadTestSupport.deviceVideo("scales.mp4", 8192, 120000);
        ProcessVideoActivity trim = openTrim(source);
        // 120000 ms is shown as 2 min 0 s.
        assertEquals(trim.getString(R.string.all_time) + "2" + trim.getString(R.string.min) + "0" + trim.getString(R.string.sec),
                ((TextView) trim.findViewById(R.id.time)).getText().toString());
        // The duration is known, so the strip is laid out with seven frames.
        assertTrue(await(() -> ((LinearLayout) trim.findViewById(R.id.framecontainer)).getChildCount() == 7));

        // a 120 s video spans the screen: the end thumb at the middle ends the selection at 60 s
        int width = screenWidth(trim);
        dragEndThumb(trim, width / 2);
        // Half of 120 s is 60 s, shown as 01:00 at the end label, and the total drops to 1 min 0
        // s.
        assertEquals("01:00", ((TextView) trim.findViewById(R.id.end)).getText().toString());
        assertEquals(trim.getString(R.string.all_time) + "1" + trim.getString(R.string.min) + "0" + trim.getString(R.string.sec),
                ((TextView) trim.findViewById(R.id.time)).getText().toString());

        // The temp names are registered just before Next, so the trim's start time falls in the
        // ten seconds covered.
        String temp = knowTrimmedFiles();
        click(trim.findViewById(R.id.next_button));

        assertTrue(await(trim::isFinishing));
        Intent edit = UploadTestSupport.started().intent;
        assertEquals(EditVideoInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The trimmed video comes through the extra data, with a new path under the temp prefix.
        Video trimmed = (Video) FrameworkApplication.getExtraData();
        assertNotEquals(source.getPath(), trimmed.getPath());
        assertTrue(trimmed.getPath().startsWith(temp));
        // The trimmed file must exist with content and a cover from the retriever.
        assertTrue(new File(trimmed.getPath()).length() > 0);
        assertTrue(trimmed.getCoverImage() != null);
        // The new file is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(trimmed.getPath()));
    }

    @Test
    public void theWholeVideoGoesOnAsItIs() throws Exception {
        Video source = UploadTestSupport.deviceVideo("minuet.mp4", 4096, 120000);
        ProcessVideoActivity trim = openTrim(source);
        click(trim.findViewById(R.id.next_button));

        assertTrue(await(trim::isFinishing));
        assertEquals(EditVideoInfoActivity.class.getName(), UploadTestSupport.started().intent.getComponent().getClassName());
        // The very same Video object is passed on when the whole video is kept.
        assertEquals(source, FrameworkApplication.getExtraData());
    }

    @Test
    public void aSelectionMustLastFrom10To300Seconds() throws Exception {
        ProcessVideoActivity shortOne = openTrim(UploadTestSupport.deviceVideo("short.mp4", 1024, 8000));
        click(shortOne.findViewById(R.id.next_button));
        // 8 s is under the 10 s minimum: a toast, and no edit screen.
        assertEquals(shortOne.getString(R.string.video_duration_short), ShadowToast.getTextOfLatestToast());
        assertNull(UploadTestSupport.started());

        ProcessVideoActivity longOne = openTrim(UploadTestSupport.deviceVideo("long.mp4", 1024, 600000));
        click(longOne.findViewById(R.id.next_button));
        // 600 s is over the 300 s maximum and is refused the same way.
        assertEquals(longOne.getString(R.string.video_duration_long), ShadowToast.getTextOfLatestToast());
        assertNull(UploadTestSupport.started());

        // 600 s span the screen: a quarter of it is 150 s, which goes on to be trimmed
        dragEndThumb(longOne, screenWidth(longOne) / 4);
        // Paths are registered before the retried Next, since this time the video is trimmed.
        knowTrimmedFiles();
        click(longOne.findViewById(R.id.next_button));
        // After the 150 s selection, the screen finishes instead of refusing.
        assertTrue(await(longOne::isFinishing));
    }
}
