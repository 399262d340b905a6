/*
 * Lazily builds one shared Retrofit client for the video API and exposes an asynchronous call that
 * creates a video record. The first getInstance call sets the HTTPS base URL from UploadConfig's
 * host, registers a signing key for that host and binds VideoService; every later call reuses that
 * instance.
 */
package com.selnevo.coacholupload.model;

import com.selnevo.coacholupload.UploadConfig;
import com.selnevo.coacholupload.model.models.CoachVideo;
import com.selnevo.coacholupload.service.VideoService;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;

import retrofit2.Retrofit;

public class VideoRepository {
    /**
     * volatile is required for the double-checked locking below, so no thread sees a partly
     * constructed instance.
     */
    private static volatile VideoRepository instance;

    private VideoService videoService;

    private VideoRepository() {
        Retrofit retrofit = RetrofitFactory
                .getInstance()
                .createDefaultBuilder()
                .baseUrl("https://" + UploadConfig.getHost())
                .build();
        SignInterceptor
                .getInstance()
                .putSignKey(UploadConfig.getHost(), "api-base-lcc");
        videoService = retrofit.create(VideoService.class);
    }

    public static VideoRepository getInstance() {
        if (instance == null) {
            synchronized (VideoRepository.class) {
                if (instance == null) {
                    instance = new VideoRepository();
                }
            }
        }
        return instance;
    }

    public void createVideo(String title,
                            String description,
                            String videoUrl,
                            String coverUrl,
                            String tagsJson,
                            final NetworkUtils.DataListener<CoachVideo> listener) {
        // Enqueues the call and returns at once; the listener gets the result or failure later
        // through the framework's DataCallback.
        videoService.createVideo(title, description, videoUrl, coverUrl, tagsJson)
                .enqueue(new NetworkUtils.DataCallback<>(listener));
    }
}
