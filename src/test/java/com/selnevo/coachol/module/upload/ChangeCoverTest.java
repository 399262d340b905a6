/*
 * Tests the cover picker on a video whose frames come from the shadow MediaMetadataRetriever:
 * every frame of the 4 s video is green, while the current cover is a red bitmap, so a pixel read
 * tells which one is the cover. The video is handed to VideoProcessor before the screen opens, and
 * the screen loads four frame views asynchronously. Each test then taps frames, may ask for new
 * ones, and either keeps the choice with the right button or leaves with the left one, after which
 * the original bitmap must be back.
 */
package com.selnevo.coachol.module.upload;

import stub.backend.AppSupport;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.activity.ChangeCoverActivity;
import com.selnevo.coacholupload.media.VideoProcessor;
import com.selnevo.coacholupload.model.models.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.upload.UploadTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

/** Change cover (coachol://change-cover): four frames of the video, others on demand, the chosen one kept. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCoverTest {
    private Activity caller;
    private Video video;
    /**
     * The cover before the picker opens, kept so the restore test can check identity with
     * assertSame rather than pixels.
     */
    private Bitmap original;

    @Before
    public void setUp() throws Exception {
        UploadTestSupport.start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // frames are taken at random times: the retriever knows one for every millisecond
        video = UploadTestSupport.deviceVideo("cover.mp4", 1024, 0);
        // 4000 ms of duration matches the frame loop below, so every random time the picker draws
        // has a frame.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Bitmap frame = UploadTestSupport.frame(Color.GREEN);
        for (long ms = 0; ms < 4000; ms++) {
            // Frame times are given in microseconds, so ms * 1000 maps each millisecond from 0 to
            // 3999 to a frame; for example ms 2500 is registered at 2 500 000.
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), ms * 1000, frame);
        }
        original = UploadTestSupport.frame(Color.RED);
        // Red stands apart from the green frames, so a pixel read shows whether a frame has
        // replaced the cover.
        video.setCoverImage(original);
        // the edit screen holds the video being described
        VideoProcessor.getInstance().setVideo(video);
    }

    private ChangeCoverActivity openCovers() throws Exception {
        Intent intent = open(caller, "coachol://change-cover", null);
        assertEquals(ChangeCoverActivity.class.getName(), intent.getComponent().getClassName());
        final ChangeCoverActivity covers = Robolectric.buildActivity(ChangeCoverActivity.class, intent).setup().get();
        // A drawable on the fourth frame view is the sign that loading has finished.
        assertTrue(await(() -> ((ImageView) covers.findViewById(R.id.frame4)).getDrawable() != null));
        return covers;
    }

    @Test
    public void aChosenFrameBecomesTheCoverWhenKept() throws Exception {
        final ChangeCoverActivity covers = openCovers();
        final View[] checks = {covers.findViewById(R.id.selected1), covers.findViewById(R.id.selected2),
                covers.findViewById(R.id.selected3), covers.findViewById(R.id.selected4)};
        // No frame is marked as selected before a tap.
        for (View check : checks) {
            assertEquals(View.GONE, check.getVisibility());
        }

        click(covers.findViewById(R.id.frame2));
        // Tapping frame 2 shows its check (index 1 in checks).
        assertTrue(await(() -> checks[1].getVisibility() == View.VISIBLE));
        // The cover is already swapped to the green frame before anything is kept.
        assertEquals(Color.GREEN, video.getCoverImage().getPixel(0, 0));

        // other frames: four new ones are shown
        final ImageView first = covers.findViewById(R.id.frame1);
        // All frames are the same green, so only a new drawable instance shows that frame 1 was
        // reloaded.
        final android.graphics.drawable.Drawable before = first.getDrawable();
        click(covers.findViewById(R.id.randomcover));
        assertTrue(await(() -> first.getDrawable() != before));

        click(covers.findViewById(R.id.right_text_button));
        // The right button keeps the choice: the screen finishes and the cover stays green.
        assertTrue(covers.isFinishing());
        assertEquals(Color.GREEN, video.getCoverImage().getPixel(0, 0));
    }

    @Test
    public void leavingWithoutKeepingRestoresTheCover() throws Exception {
        final ChangeCoverActivity covers = openCovers();
        click(covers.findViewById(R.id.frame1));
        // Any frame is a new bitmap, so a reference compare is enough to see that the cover
        // changed.
        assertTrue(await(() -> video.getCoverImage() != original));

        click(covers.findViewById(R.id.left_button));
        // Leaving with the left button puts back the very same original instance.
        assertSame(original, video.getCoverImage());
    }
}
