/*
 * Builds a row of ImageViews for a video's timeline and fills them in the background with frames
 * taken at even steps through the video. setupFrames creates the views and starts a cover loader
 * on the cached executor. When the cover is done, the loader stores it on the Video, shows it in
 * coverView if one is set, and then starts one FrameLoader per view, all sharing the retriever
 * held in the field. attachFrames moves the prepared views into a layout. reset drops all state so
 * the next setupFrames call rebuilds. frameGeneration stamps each batch so that frames still
 * arriving from an older batch are ignored.
 */
package com.selnevo.coacholupload.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.framework.thread.ThreadPools;
import com.selnevo.support.ui.util.BitmapUtils;
import com.selnevo.support.ui.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailStrip {
    private static volatile ThumbnailStrip instance = null;
    private MediaMetadataRetriever retriever;
    private Video video;

    private List<ImageView> frameViews;
    private long frameInterval;
    private ImageView coverView;
    private int frameGeneration;

    private ThumbnailStrip() {}

    public static ThumbnailStrip getInstance() {
        if (instance == null) {
            synchronized (ThumbnailStrip.class) {
                if (instance == null) {
                    instance = new ThumbnailStrip();
                }
            }
        }
        return instance;
    }

    public void setupFrames(Context context, final Video video, final int second, final int max, final int width, MediaMetadataRetriever
            retriever, int duration) {
        // Views are rebuilt only when the path differs from the stored video's, so a repeat call
        // for the same video does nothing; after reset the stored video is null and the next call
        // always rebuilds.
        if (this.video == null || !this.video.getPath().equals(video.getPath())) {
            if (frameViews != null) {
                frameViews.clear();
            } else {
                frameViews = new ArrayList<ImageView>();
            }

            this.video = video;
            this.retriever = retriever;
            int thumbCount = second;
            // second must be nonzero or these divisions throw ArithmeticException. For a long
            // video (60000 ms, max 30, second 10) the interval is 3000 ms and thumbCount becomes
            // 60000/3000+1 = 21. For a short one (20000 ms, second 10) the interval is 2000 ms and
            // thumbCount stays 10.
            if (duration > max * 1000) {
                frameInterval = (max * 1000 / second);
            } else {
                frameInterval = (duration / second);
            }
            if (duration > max * 1000) {
                thumbCount = (duration / (int) frameInterval + 1);
            }
            for (int i = 0; i < thumbCount; i++) {
                ImageView imageView = new ImageView(context);
                // Each view is width/second pixels wide, so exactly second views fill width; in
                // the long-video case the extra views extend the row past width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / second, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frameViews.add(imageView);
            }
            final int total = thumbCount;
            // Bumping the counter makes every FrameLoader from an earlier call fail the generation
            // check in onPostExecute.
            final int generation = ++frameGeneration;
            // loads the cover first, then starts one loader per frame view
            final AsyncTask<String, Void, Bitmap> coverLoader = new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... strings) {
                    // strings[0] is the video path passed to executeOnExecutor below.
                    return BitmapUtils.createVideoThumbnail(strings[0]);
                }

                @Override
                protected void onPostExecute(Bitmap bmp) {
                    super.onPostExecute(bmp);
                    video.setCoverImage(bmp);
                    if (coverView != null) {
                        ImageLoader.displayBitmap(coverView, bmp);
                        // Clearing coverView means the cover is shown in that view at most once.
                        coverView = null;
                    }
                    // Frame loading starts only after the cover has been produced, so the cover
                    // reaches the UI first.
                    for (int i = 0; i < total; i++) {
                        final FrameLoader frameLoader = new FrameLoader();
                        frameLoader.setIndex(i);
                        frameLoader.setGeneration(generation);
                        frameLoader.setRetriever(ThumbnailStrip.this.retriever);
                        frameLoader.setTimeUs(frameInterval);
                        frameLoader.executeOnExecutor(ThreadPools.getCachedExecutor());
                    }
                }
            };
            coverLoader.executeOnExecutor(ThreadPools.getCachedExecutor(), video.getPath());
        }
    }

    /**
     * Grabs the frame at timeUs*index, compresses it, and shows it in the view at the same index
     * if its batch is still current.
     */
    private class FrameLoader extends AsyncTask<Void, Void, Bitmap> {
        private int index;
        private int generation;
        private MediaMetadataRetriever retriever;
        private long timeUs;

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return BitmapUtils.compressBitmap(BitmapUtils.getFrameAtTime(retriever, (int) timeUs * index));
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setGeneration(int generation) {
            this.generation = generation;
        }

        public void setTimeUs(long timeUs) {
            this.timeUs = timeUs;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            super.onPostExecute(bmp);
            // Drops the bitmap if a newer setupFrames call has run, reset cleared the views, or
            // the index no longer fits the list.
            if (generation == frameGeneration && frameViews != null && index < frameViews.size()) {
                ImageView imageView = frameViews.get(index);
                if (imageView != null) {
                    ImageLoader.displayBitmap(imageView, bmp);
                }
            }
        }

        public void setRetriever(MediaMetadataRetriever retriever) {
            this.retriever = retriever;
        }
    }

    /**
     * A View may have only one parent, so each view is removed from any earlier container before
     * being added; otherwise addView throws IllegalStateException.
     */
    public void attachFrames(LinearLayout frameContainer) {
        if (frameViews == null || frameContainer == null) {
            return;
        }
        for (int i = 0; i < frameViews.size(); i++) {
            ImageView item = frameViews.get(i);
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            frameContainer.addView(item);
        }
    }

    /**
     * Clearing video forces the next setupFrames to rebuild even for the same path; frame loaders
     * still running then find frameViews null and drop their results.
     */
    public void reset() {
        video = null;
        coverView = null;
        frameViews = null;
        retriever = null;
    }
}
