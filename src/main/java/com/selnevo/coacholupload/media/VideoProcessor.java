/*
 * Keeps the single Video being prepared for upload: it samples candidate cover frames, lets one
 * frame or a given bitmap become the cover, shows the cover, and uploads the file through
 * QiniuUploader while passing progress on to listeners. generateFrames runs extractFrames off the
 * UI thread and then calls callback.onFramesReady(true); selectFrame sets the cover from a sampled
 * frame and then calls onFramesReady(false). selectedTime records the chosen frame's time so
 * indexOfSelectedFrame can find it again. The static uploading flag is set when upload starts and
 * cleared in finish or failed.
 */
package com.selnevo.coacholupload.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.coacholupload.utils.QiniuUploader;
import com.selnevo.support.framework.thread.ThreadPools;
import com.selnevo.support.ui.util.BitmapUtils;
import com.selnevo.support.ui.util.DensityUtils;
import com.selnevo.support.ui.util.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class VideoProcessor {
    private static volatile VideoProcessor instance = null;

    public static volatile boolean uploading = false;
    private Video video;
    private List<FrameInfo> frames;
    private int selectedTime;
    private LinkedList<UploadProgressListener> progressListeners = new LinkedList<UploadProgressListener>();

    private FrameCallback callback;
    private boolean uploadFailed = false;

    private VideoProcessor() {
    }

    public static VideoProcessor getInstance() {
        if (instance == null) {
            synchronized (VideoProcessor.class) {
                if (instance == null) {
                    instance = new VideoProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * Fills frames with sample thumbnails spread across the video; it runs on a background thread
     * from generateFrames and leaves frames empty if the data source cannot be set.
     */
    private void extractFrames(Context context, int sample) {
        if (video == null) {
            return;
        }
        if (frames == null) {
            frames = new ArrayList<>();
        }
        // Starts from an empty list so the loop below produces exactly sample entries.
        clearFrames();
        Bitmap bmp;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
        } catch (Exception causeException) {
            // no frames can be extracted without a data source
            releaseRetriever(retriever);
            return;
        }
        int duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // Example: a 10000 ms video with sample 4 gives an interval of 2500, so frame i gets a
        // random time from i*2500 to i*2500+2499. The video must be at least sample ms long, since
        // nextInt throws IllegalArgumentException when the interval is 0.
        int interval = duration / sample;
        Random rand = new Random();
        // one random frame time inside each of the equal segments
        while (frames.size() < sample) {
            FrameInfo frame = new FrameInfo();
            frame.time = rand.nextInt(interval) + frames.size() * interval;
            frames.add(frame);
        }
        for (int i = 0; i < frames.size(); i++) {
            FrameInfo frame = frames.get(i);
            // A negative time falls back to the video's default thumbnail instead of a timed
            // frame.
            bmp = BitmapUtils.compressBitmap(frame.time < 0
                    ? BitmapUtils.createVideoThumbnail(video.getPath())
                    : BitmapUtils.getFrameAtTime(retriever, frame.time));
            // The rounded copy is kept as the thumbnail, so the intermediate bitmap can be
            // recycled right away.
            frame.thumbnail = BitmapUtils.toRoundCorner(bmp, DensityUtils.dip2px(context, 4.0F));
            bmp.recycle();
        }
        releaseRetriever(retriever);
    }

    /**
     * Any exception from release is swallowed, so cleanup never interrupts the caller.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Puts the video's cover bitmap into the view; it returns early if the video, its cover or the
     * view is missing.
     */
    private void applyCoverTo(ImageView coverView) {
        if (video == null || video.getCoverImage() == null || coverView == null) {
            return;
        }
        int originWidth = video.getCoverImage().getWidth();
        int originHeight = video.getCoverImage().getHeight();
        int targetWidth = coverView.getWidth();
        if (originHeight * targetWidth / originWidth > targetWidth) {
        } else {
        }
        coverView.setImageBitmap(video.getCoverImage());
    }

    /**
     * Only the upper bound of index is checked. The cover is fetched again by path at the chosen
     * time on the cached executor, and then the callback is told with false.
     */
    public void selectFrame(final int index) {
        if (frames != null && index < frames.size()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    FrameInfo frame = frames.get(index);
                    selectedTime = frame.time;
                    if (frame.time < 0) {
                        video.setCoverImage(BitmapUtils.createVideoThumbnail(video.getPath()));
                    } else {
                        video.setCoverImage(BitmapUtils.getVideoFrame(video.getPath(), frame.time));
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (callback != null) {
                        callback.onFramesReady(false);
                    }
                }

            }.executeOnExecutor(ThreadPools.getCachedExecutor());
        }
    }

    /**
     * Always samples 4 frames; the callback receives true once extraction has finished.
     */
    public void generateFrames(Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                extractFrames(context, 4);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (callback != null) {
                    callback.onFramesReady(true);
                }
            }

        }.executeOnExecutor(ThreadPools.getCachedExecutor());
    }

    /**
     * A null or recycled bitmap leaves the cover as it was, yet selectedTime still becomes -2.
     * That value matches none of the non-negative times extractFrames produces, so
     * indexOfSelectedFrame then returns -1.
     */
    public void setCover(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            video.setCoverImage(bmp);
        }
        selectedTime = -2;
    }

    public void showCover(final ImageView coverView) {
        if (video == null || video.getCoverImage() == null || coverView == null) {
            return;
        }
        // Before layout the view reports width 0, so applying the cover waits for the first layout
        // pass. The listener removes itself on that first call, so it runs once; below API 16 only
        // the older removal method exists.
        if (coverView.getWidth() == 0) {
            // wait for layout so the view has a width
            coverView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < 16) {
                        coverView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        coverView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    applyCoverTo(coverView);
                }
            });
        } else {
            applyCoverTo(coverView);
        }
    }

    public void upload(final UploadCallback uploadCallback) {
        if (video == null) {
            return;
        }
        uploading = true;
        // The key is set once as path plus current millis, so a later upload of the same Video
        // reuses it.
        if (video.getUniqueKey() == null) {
            video.setUniqueKey(video.getPath() + System.currentTimeMillis());
        }
        QiniuUploader.getInstance().uploadFile(video.getPath(), QiniuUploader.FILE_TYPE_VIDEO, "mp4", video.getUniqueKey(), new QiniuUploader
                .UploadListener() {
            @Override
            public void progress(String key, float percent) {
                // progress stays below 1 until finish() reports completion
                percent *= 0.99f;
                if (video != null && key != null) {
                    video.setQiniuKey(key);
                }
                if (progressListeners != null) {
                    for (UploadProgressListener listener : progressListeners) {
                        listener.onProgress(key, percent);
                    }
                }
            }

            @Override
            public void finish(String videoKey) {
                if (video != null) {
                    video.setQiniuKey(videoKey);
                    // The key is stored on both the held video and the queue's current entry
                    // before removeCurrent is called.
                    UploadQueue.getInstance().getCurrent().setQiniuKey(videoKey);
                }
                if (uploadCallback != null) {
                    uploadCallback.onSuccess();
                }
                UploadQueue.getInstance().removeCurrent();
                if (progressListeners != null) {
                    for (UploadProgressListener listener : progressListeners) {
                        listener.onProgress("", 1.0F);
                        listener.onFinished(videoKey);
                    }
                }
                uploading = false;
            }

            @Override
            public void failed(String error) {
                // Listeners and the callback get the error text, and uploading is cleared so a new
                // upload can start.
                uploadFailed = true;
                if (uploadCallback != null) {
                    uploadCallback.onError(error);
                }
                if (progressListeners != null) {
                    for (UploadProgressListener listener : progressListeners) {
                        listener.onFailed(error);
                    }
                }
                uploading = false;
            }

            @Override
            public void estimateFinishTime(int timeLeft) {
            }
        });
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    public void addProgressListener(UploadProgressListener listener) {
        if (progressListeners == null) {
            progressListeners = new LinkedList<UploadProgressListener>();
        }
        // At most five listeners are allowed; adding a sixth throws, so callers must remove one
        // before adding another.
        if (progressListeners.size() == 5) {
            throw new RuntimeException("" +
                    "there are five progressListeners already, please check if ure" +
                    "ally need add one more " +
                    "|| call removeProgressListeners() " +
                    "||  fix lib: com.selnevo.coacholupload");
        }
        progressListeners.add(listener);
    }

    public void selectVideo(Video video) {
        setVideo(video);
    }

    public void attachFrames(List<ImageView> frameContainer) {
        if (frameContainer == null || frames == null) {
            return;
        }
        for (int i = 0; i < frameContainer.size(); i++) {
            if (i < frames.size()) {
                ImageLoader.displayBitmap(frameContainer.get(i), frames.get(i).thumbnail);
            }
        }
    }

    /**
     * Returns the position of the frame whose time equals selectedTime, or -1 when none matches or
     * no frames exist.
     */
    public int indexOfSelectedFrame() {
        if (frames != null) {
            for (int i = 0; i < frames.size(); i++) {
                if (selectedTime == frames.get(i).time) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void removeProgressListener(UploadProgressListener lsn) {
        if (progressListeners != null) {
            progressListeners.remove(lsn);
        }
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * Replaces the held video with whatever the queue's next() returns, which may be null.
     */
    public void restoreVideo() {
        UploadQueue queue = UploadQueue.getInstance();
        video = queue.next();
    }

    /**
     * Empties the list but keeps it allocated, so extractFrames reuses the same list.
     */
    public void clearFrames() {
        if (frames != null) {
            for (int i = 0; i < frames.size(); i++) {
                FrameInfo frame = frames.get(i);
            }
            frames.clear();
        }
    }

    public interface FrameCallback {
        void onFramesReady(boolean isExtractAction);
    }

    public interface UploadCallback {
        void onSuccess();
        void onError(String msg);
    }

    public interface UploadProgressListener {
        void onProgress(String key, float percentage);
        void onFailed(String msg);
        void onFinished(String key);
    }

    /**
     * time is the offset passed to getFrameAtTime or getVideoFrame; a negative value means the
     * default thumbnail is used instead.
     */
    public static class FrameInfo {
        public int time;
        public Bitmap thumbnail;
    }
}
