/*
 * Tests the video chooser with three files on the device: two videos with set modification times,
 * one of which the shadow retriever refuses to read, plus a text file. The grid must list only the
 * two videos and load a thumbnail. Tapping the unreadable one must show a message, while a
 * readable one must start the trim screen with its Video in FrameworkApplication's extra data.
 * When the trim screen answers, the chooser must finish with RESULT_OK and leave that screen's
 * video in the extra data.
 */
package com.selnevo.coachol.module.upload;

import stub.backend.AppSupport;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.activity.MediaChooserActivity;
import com.selnevo.coacholupload.activity.ProcessVideoActivity;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.framework.FrameworkApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.selnevo.coachol.module.upload.UploadTestSupport.open;
import static stub.backend.AppSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/** Choose a video: the device's videos in a grid with thumbnails; a chosen one goes to the trim screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaChooserTest {
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        UploadTestSupport.start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showsTheDeviceVideosAndHandsTheChosenOneToTheTrimScreen() throws Exception {
        Video older = UploadTestSupport.deviceVideo("older.mp4", 2048, 30000);
        // older is stamped 100 s before broken, and the taps below expect older at position 0 and
        // broken at 1.
        new File(older.getPath()).setLastModified(1_600_000_000_000L);
        Video broken = UploadTestSupport.deviceVideo("broken.mp4", 2048, 30000);
        new File(broken.getPath()).setLastModified(1_600_000_100_000L);
        // Any read of broken's metadata throws, which the chooser must turn into a message.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getPath()), new IllegalArgumentException("unreadable"));
        // Not a video: the grid count of 2 below leaves it out.
        UploadTestSupport.deviceVideo("notes.txt", 16, 0);

        Intent intent = open(caller, "coachol://upload/sel-video", null);
        assertEquals(MediaChooserActivity.class.getName(), intent.getComponent().getClassName());
        MediaChooserActivity chooser = Robolectric.buildActivity(MediaChooserActivity.class, intent).setup().get();
        final GridView grid = chooser.findViewById(R.id.grid_view);
        // The adapter is set asynchronously, so its presence and count are awaited together.
        assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        // settle lets the pending work run before the first thumbnail is checked.
        settle();
        assertTrue(await(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.cover)).getDrawable() != null));

        // the broken file can't be opened: a message, and no trim screen
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        settle();
        assertEquals(chooser.getString(R.string.cannot_process_video), ShadowToast.getTextOfLatestToast());
        // A null from started means no activity was launched for the broken file.
        assertNull(UploadTestSupport.started());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle();
        ShadowActivity.IntentForResult trim = UploadTestSupport.started();
        assertEquals(ProcessVideoActivity.class.getName(), trim.intent.getComponent().getClassName());
        // The trim screen is started for a result with request code 111.
        assertEquals(111, trim.requestCode);
        // The chosen video is passed through the extra data, not the intent.
        Video chosen = (Video) FrameworkApplication.getExtraData();
        assertEquals(older.getPath(), chosen.getPath());

        // the trim screen hands on the (trimmed) video: the chooser passes it back and closes
        Video trimmed = new Video();
        // The trim screen's output is planted in the extra data before RESULT_OK is delivered.
        FrameworkApplication.setExtraData(trimmed);
        shadowOf(chooser).receiveResult(trim.intent, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
        // The chooser sets its own result to OK before finishing, so its caller gets the trimmed
        // video.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertNotNull(FrameworkApplication.getExtraData());
        // The extra data still holds the trim screen's instance, so the chooser passes it back
        // unchanged.
        assertEquals(trimmed, FrameworkApplication.getExtraData());
    }
}
