package com.selnevo.coachol.module.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevo.coachol.module.play.PlayUriHandler;
import com.selnevo.coachol.module.upload.route.UploadUriRouter;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.media.VideoProcessor;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.coacholupload.route.CoachUriResolver;
import com.selnevo.support.framework.FrameworkApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import stub.backend.AppSupport;

import static stub.backend.AppSupport.click;
import static stub.backend.AppSupport.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the upload: the app's start (framework, the routers the splash registers for
 * these screens), a login against the stand-in, the device's videos (files in external storage
 * that Robolectric's media shadows know: duration, frames, samples), and views.
 */
public class UploadTestSupport {
    /**
     * A new process as far as the upload is concerned (the queue and the processor are process
     * singletons), the framework started with the stand-in's hosts, and the routers.
     */
    public static void start() throws Exception {
        newProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // other areas' routes are recorded
        AppSupport.start(new PlayUriHandler(), new UploadUriRouter(), new CoachUriResolver(), AppSupport.RECORDER);
    }

    /** The upload singletons as a new process finds them; the queue's cache stays (it is on disk). */
    public static void newProcess() throws Exception {
        reset(UploadQueue.class, "instance");
        reset(VideoProcessor.class, "instance");
        VideoProcessor.uploading = false;
        TipState.tipShown = false;
        UploadQueue.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field singleton = type.getDeclaredField(field);
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Starts the app, then logs the phone's account in. */
    public static void login(String phone, String password) throws Exception {
        start();
        AppSupport.login(phone, password);
    }

    /**
     * A video of the device: a file of the given size in external storage, whose duration, MIME
     * type, frames (every 100 ms, and its thumbnail) and samples Robolectric's media shadows know.
     */
    public static Video deviceVideo(String name, int bytes, int durationMs) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        byte[] content = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            content[i] = (byte) (i * 31 + name.hashCode());
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        knowVideo(file.getAbsolutePath(), durationMs);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, content);
        Video video = new Video();
        video.setPath(file.getAbsolutePath());
        video.setMimeType("video/mp4");
        return video;
    }

    /** Robolectric's retriever knows the path as an mp4 of that duration, with frames. */
    public static void knowVideo(String path, int durationMs) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addFrame(path, -1, frame(Color.BLUE));
        Bitmap frame = frame(Color.GREEN);
        for (long ms = 0; ms <= durationMs; ms += 100) {
            ShadowMediaMetadataRetriever.addFrame(path, ms * 1000, frame);
        }
    }

    public static Bitmap frame(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** Opens the route from the caller the way the app does; the started intent, or a failure. */
    public static Intent open(Activity caller, String route, Object extraData) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue("not routed: " + route, FrameworkApplication.get(caller).startActivity(caller, route, extraData));
        return started().intent;
    }

    /** The screen the app started first since the last look (with its request code), or null. */
    public static ShadowActivity.IntentForResult started() {
        Activity any = Robolectric.buildActivity(Activity.class).get();
        ShadowActivity.IntentForResult next = shadowOf(any).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return next;
    }


    /** The first text view under the root that shows the text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
