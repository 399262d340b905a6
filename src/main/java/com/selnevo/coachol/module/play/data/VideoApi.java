/*
 * Builds one Retrofit client on first use and exposes its PlayService calls as RxJava observables
 * that subscribe on the io scheduler. Callers choose where results are observed; VideoRepository
 * moves them to the Android main thread.
 */
package com.selnevo.coachol.module.play.data;

import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.coachol.module.play.service.PlayService;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.net.RetrofitFactory;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoApi {
    private PlayService playService;
    private static volatile VideoApi instance;

    private VideoApi() {
        // The framework's default builder gets an RxJava call adapter, so service methods can
        // return Observable, and a Gson converter for response bodies.
        Retrofit retrofit = RetrofitFactory.getInstance().createDefaultBuilder()
                .baseUrl("http://api-video.example")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        playService = retrofit.create(PlayService.class);
    }

    public static VideoApi getInstance() {
        if (instance == null) {
            synchronized (VideoApi.class) {
                if (instance == null) {
                    instance = new VideoApi();
                }
            }
        }

        return instance;
    }

    public Observable<ResponseData<VideoDisplayModel>> fetchVideo(String videoId) {
        return playService.getVideoInfo(videoId).subscribeOn(Schedulers.io());
    }

    /**
     * videoIds is a single string passed to the service as is, not a list; this class does not
     * split or join ids.
     */
    public Observable<ResponseData<List<VideoDisplayModel>>> fetchVideos(String videoIds) {
        return playService.getVideosByIds(videoIds).subscribeOn(Schedulers.io());
    }
}
