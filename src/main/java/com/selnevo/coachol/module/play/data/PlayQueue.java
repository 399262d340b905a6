/*
 * Holds one process-wide play list, either as video ids or as loaded video models, plus a current
 * index. Setting one list clears the other through its getter. Both getters return a fresh empty
 * list while their field is unset, so callers never get null.
 */
package com.selnevo.coachol.module.play.data;

import com.selnevo.coachol.model.play.VideoDisplayModel;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue {
    private List<String> videoIds;
    private List<VideoDisplayModel> videos;
    private static volatile PlayQueue instance;
    private int currentIndex;

    /**
     * Double-checked locking on the volatile field creates at most one instance even when several
     * threads call this at once.
     */
    public static PlayQueue getInstance() {
        if (instance == null) {
            synchronized (PlayQueue.class) {
                if (instance == null) {
                    instance = new PlayQueue();
                }
            }
        }

        return instance;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public void setVideoIds(List<String> videoIds) {
        this.videoIds = videoIds;
        getVideos().clear();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setVideos(List<VideoDisplayModel> videos) {
        this.videos = videos;
        getVideoIds().clear();

    }

    public List<String> getVideoIds() {
        // The fallback list is not stored, so anything added to it while the field is unset is
        // dropped.
        return videoIds == null ? new ArrayList<String>() : videoIds;
    }

    public List<VideoDisplayModel> getVideos() {
        return videos == null ? new ArrayList<VideoDisplayModel>() : videos;
    }
}
