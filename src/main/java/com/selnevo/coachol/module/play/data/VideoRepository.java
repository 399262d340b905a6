/*
 * Wraps the VideoApi singleton so screens receive one video or a list of videos through a plain
 * success or error callback on the Android main thread. Each call subscribes at once and keeps no
 * Subscription or cache, so every call is a new request that cannot be cancelled from here.
 */
package com.selnevo.coachol.module.play.data;

import android.support.annotation.NonNull;

import com.selnevo.coachol.base.ResponseSubscriber;
import com.selnevo.coachol.model.play.VideoDisplayModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class VideoRepository {
    private static volatile VideoRepository instance;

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

    public void loadVideo(String videoId, @NonNull final Callback2<VideoDisplayModel> callback) {
        // The fetch already runs on io; observeOn only moves delivery, so the callback can touch
        // views directly.
        VideoApi.getInstance().fetchVideo(videoId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<VideoDisplayModel>() {
                    @Override
                    public void onSuccess(VideoDisplayModel videoDisplayModel) {
                        callback.onSuccess(videoDisplayModel);
                    }

                    @Override
                    public void onFailure(String error) {
                        callback.onError(error);
                    }
                });
    }

    public void loadVideos(String videoIds, @NonNull final Callback2<List<VideoDisplayModel>> callback) {
        // Same flow as loadVideo, with the whole list handed over in one onSuccess call.
        VideoApi.getInstance().fetchVideos(videoIds).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<VideoDisplayModel>>() {
                    @Override
                    public void onFailure(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(List<VideoDisplayModel> videos) {
                        callback.onSuccess(videos);
                    }
                });
    }

    /**
     * onError receives the same error string that the subscriber's onFailure was given.
     */
    public interface Callback2<T> {
        void onSuccess(T data);
        void onError(String error);
    }
}
