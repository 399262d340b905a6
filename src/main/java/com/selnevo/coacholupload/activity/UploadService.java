/*
 * Runs queued video uploads as a started service. Each start command spawns a thread that hands an
 * upload callback to the shared VideoProcessor. A successful upload registers the current
 * UploadQueue video with VideoRepository and announces it by local broadcast with its display id
 * and status id. After each success or failure, continueOrStop starts another upload while the
 * queue reports pending items and stops the service once none remain. Binding returns an
 * UploadBinder that exposes no methods.
 */
package com.selnevo.coacholupload.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.media.VideoProcessor;
import com.selnevo.coacholupload.model.VideoRepository;
import com.selnevo.coacholupload.model.models.CoachVideo;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.coacholupload.utils.StringUtils;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.util.StringResolver;

public class UploadService extends Service {
    private UploadBinder binder = new UploadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Uploads run on a new thread, so onStartCommand returns without waiting; each start
        // command begins its own loop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startUploadLoop();
            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }

    public class UploadBinder extends Binder {
    }

    /**
     * Starts one upload. The callback either registers the uploaded video or shows the error and
     * moves on through continueOrStop.
     */
    private void startUploadLoop() {
        // create callback, upload the video you want
        VideoProcessor.getInstance().upload(new VideoProcessor.UploadCallback() {
            @Override
            public void onSuccess() {
                uploadCurrentVideo();
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(getBaseContext(), errorMsg, Toast.LENGTH_SHORT).show();
                continueOrStop();
            }
        });
    }

    /**
     * With items pending, the processor's restoreVideo runs before the next upload starts; with
     * none, the service stops itself.
     */
    private void continueOrStop() {
        if (UploadQueue.getInstance().pendingCount() > 0) {
            VideoProcessor.getInstance().restoreVideo();
            startUploadLoop();
        } else {
            stopSelf();
        }
    }

    private void uploadCurrentVideo() {
        // concat tags
        Video video = UploadQueue.getInstance().getCurrent();
        String qiniuKey = video.getQiniuKey();
        String summary = video.getSummary();
        final String statusId = video.getStatusId();
        // Tags are joined by StringUtils.combineList with a comma separator; a null or empty tag
        // list leaves tagString null.
        String tagString = null;
        if (video.getTags() != null && video.getTags().size() > 0) {
            tagString = StringUtils.combineList(video.getTags(), ",");
        }
        // The first argument is passed as an empty string, and the storage key, summary, cover URL
        // and tags come from the queued video.
        VideoRepository.getInstance().createVideo("", summary, qiniuKey, video.getCoverUrl(), tagString,
                new NetworkUtils.DataListener() {
            // This method is not an override; it is reached through onReceiveData, which casts the
            // returned data to CoachVideo.
            public void onVideoCreated(CoachVideo coachVideo) {
                Intent intent = new Intent();
                intent.setAction("com.music.upload.broadcast");
                // Receivers of this broadcast read the created video's display id and the queued
                // video's status id under these extra keys.
                intent.putExtra("__!_video_display_id!", coachVideo.getDisplayId());
                intent.putExtra("__!_video_desc_id!", statusId);
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                // The done toast is shown only when nothing is left pending, so a multi-video run
                // shows it once, at the end.
                if (UploadQueue.getInstance().pendingCount() == 0) {
                    Toast.makeText(getBaseContext(), StringResolver.getString(getBaseContext(), R.string.upload_done), Toast.LENGTH_SHORT).show();
                }
                continueOrStop();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(getBaseContext(), error, Toast.LENGTH_SHORT).show();
                continueOrStop();
            }

            @Override
            public void onReceiveData(Object data) {
                onVideoCreated((CoachVideo) data);
            }
        });
    }
}
