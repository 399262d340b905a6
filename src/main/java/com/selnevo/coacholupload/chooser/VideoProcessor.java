/*
 * Drives the video trim screen and reports every result back through the bus. On construction it
 * reads the source duration on a background thread and posts it, together with the retriever, as
 * ProcessVideoInfoEvent. A ProcessVideoThumbUpEvent grabs the frame at the given start and posts
 * it as the new cover. A ProcessVideoEvent trims the selected range to a temporary MP4 and posts
 * ProcessVideoDoneEvent. outputVideo is written on the trim task's worker and read in its
 * post-execute step.
 */
package com.selnevo.coacholupload.chooser;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.squareup.otto.Subscribe;
import com.selnevo.coacholupload.event.ProcessVideoChangeCoverEvent;
import com.selnevo.coacholupload.event.ProcessVideoDoneEvent;
import com.selnevo.coacholupload.event.ProcessVideoEvent;
import com.selnevo.coacholupload.event.ProcessVideoInfoEvent;
import com.selnevo.coacholupload.event.ProcessVideoThumbUpEvent;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.framework.storage.StorageUtils;
import com.selnevo.support.framework.thread.BackgroundTask;
import com.selnevo.support.framework.thread.ThreadPools;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;
import com.selnevo.support.ui.util.BitmapUtils;
import com.selnevo.support.video.TimeFormatter;

import java.io.File;
import java.io.IOException;

public class VideoProcessor extends Presenter {
    /**
     * Stays 0 when the file is missing or its duration cannot be read or parsed.
     */
    private long durationMs;
    /**
     * Created on the worker and handed to subscribers through the info event.
     */
    private MediaMetadataRetriever retriever;
    /**
     * The trimmed video after a successful trim, otherwise the source.
     */
    private Video outputVideo;
    private Video sourceVideo;

    public VideoProcessor(PresenterView view, final Video video) {
        super(view);
        this.sourceVideo = video;
        ThreadPools.execute(new BackgroundTask() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                // Posted after run has set both fields, so a missing file yields a duration of 0.
                getBus().post(new ProcessVideoInfoEvent(durationMs, retriever));
            }

            @Override
            public void run() {
                retriever = new MediaMetadataRetriever();
                if (StorageUtils.exists(video.getPath())) {
                    try {
                        retriever.setDataSource(video.getPath());
                        String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Long.valueOf throws on a null or non-numeric string, and the catch keeps
                        // durationMs at 0.
                        durationMs = Long.valueOf(durationString);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Subscribe
    public void onThumbUp(final ProcessVideoThumbUpEvent event) {
        ThreadPools.execute(new BackgroundTask() {
            private Bitmap frame;

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                getBus().post(new ProcessVideoChangeCoverEvent(frame));
                // Dropped after posting so the task no longer holds the frame.
                frame = null;
            }

            @Override
            public void run() {
                // The frame is taken on a worker thread at the thumb's start value.
                frame = BitmapUtils.getVideoFrame(sourceVideo.getPath(), event.getStart());
            }
        });
    }

    @Subscribe
    public void trimVideo(final ProcessVideoEvent event) {
        // Nothing to trim when the whole range is selected
        if (event.getStartTime() == 0 && event.getEndTime() == event.getDuration()) {
            // For a duration of 8000 with start 0 and end 8000, the source is posted unchanged and
            // no progress is shown; an end of 7999 would trim.
            getBus().post(new ProcessVideoDoneEvent(sourceVideo));
        } else {
            showProgress();
            ThreadPools.execute(new BackgroundTask() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute() {
                    hideProgress();
                    if (outputVideo != null) {
                        // The scan adds the new file to the media store; its callback does
                        // nothing, and the done event does not wait for it.
                        MediaScannerConnection.scanFile(event.getContext(), new String[]{outputVideo.getPath()}, (String[]) null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String s, Uri uri) {
                            }
                        });
                    }

                    // Subscribers get a video in every case, because outputVideo falls back to the
                    // source when trimming or cover creation fails.
                    getBus().post(new ProcessVideoDoneEvent(outputVideo));
                }

                @Override
                public void run() {
                    String videoPath = StorageUtils.createTempMp4Path();
                    Bitmap cover = null;
                    // Defaults to the source so that a failed trim still reports a usable video.
                    outputVideo = sourceVideo;

                    try {
                        // Start and end are scaled by 1000 before trimming, so a start of 1500 is
                        // passed as 1500000.
                        TimeFormatter.trim(new File(sourceVideo.getPath()), new File(videoPath), event.getStartTime() * 1000, event.getEndTime() * 1000, true);
                        // The new file's thumbnail acts as the success check: only a non-null
                        // cover makes outputVideo point to the trimmed file.
                        cover = BitmapUtils.createVideoThumbnail(videoPath);
                    } catch (IOException e) {
                        outputVideo = sourceVideo;
                    }

                    if (cover != null) {
                        outputVideo = new Video();
                        outputVideo.setPath(videoPath);
                        outputVideo.setCoverImage(cover);
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        if (StorageUtils.exists(outputVideo.getPath())) {
                            try {
                                metadataRetriever.setDataSource(outputVideo.getPath());
                            } catch (Exception e) {
                            }

                            // The MIME type comes from the trimmed file and is stored on the
                            // output video.
                            String mime = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                            outputVideo.setMimeType(mime);
                        }
                        try {
                            metadataRetriever.release();
                        } catch (Exception e) {
                        }
                    }

                }
            });
        }
    }
}
