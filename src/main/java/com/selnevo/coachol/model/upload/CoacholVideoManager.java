/*
 * Singleton that creates video records on the base API. createVideo passes the title, description,
 * uploaded video and cover URLs and a tags JSON string to VideoService, then delivers the created
 * CoachVideo to the listener asynchronously.
 */
package com.selnevo.coachol.model.upload;

import com.selnevo.coachol.service.VideoService;
import com.selnevo.coacholupload.model.models.CoachVideo;
import com.selnevo.support.framework.net.SignInterceptor;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;

import retrofit2.Retrofit;

/**
 * Coacholapp内部分处理视频上传的逻辑
 */

public class CoacholVideoManager {
    private static volatile CoacholVideoManager instance;

    private VideoService service;

    public static CoacholVideoManager getInstance() {
        if (instance == null) {
            synchronized (CoacholVideoManager.class) {
                if (instance == null) {
                    instance = new CoacholVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * The client is built and the host's sign key registered once, on the first getInstance call.
     * Later calls reuse this service.
     */
    private CoacholVideoManager() {
        Retrofit retrofit = RetrofitFactory.getInstance()
                .createDefaultBuilder()
                .baseUrl("https://api-base.example")
                .build();
        SignInterceptor.getInstance().putSignKey("api-base.example", "api-base-lcc");
        service = retrofit.create(VideoService.class);
    }

    /**
     * tagsJson is forwarded as a ready string, so the caller must serialize the tags. No argument
     * is checked here.
     */
    public void createVideo(String title, String description, String videoUrl, String coverUrl, String tagsJson, NetworkUtils.DataListener<CoachVideo> dataListener) {
        service.createVideo(title, description, videoUrl, coverUrl, tagsJson)
                .enqueue(new NetworkUtils.DataCallback<CoachVideo>(dataListener));
    }
}
