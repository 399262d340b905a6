/*
 * Keeps one app-wide queue of videos to upload and saves it so the queue can be rebuilt after a
 * restart. add appends to the pending list and writes the pending paths, status ids and summaries
 * to a DualCache as '#'-joined strings. restore parses these back into the history list, keeping
 * only existing files whose MIME type is MP4, 3GP or unreadable. promote moves a history entry to
 * pending, getCurrent and next take the head of pending, and cancel and removeCurrent drop a video
 * by path.
 */
package com.selnevo.coacholupload.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.coacholupload.model.models.VideoTaskList;
import com.selnevo.coacholupload.utils.QiniuUploader;
import com.selnevo.support.framework.storage.StorageUtils;
import com.selnevo.support.ui.util.BitmapUtils;
import com.vincentbrison.openlibraries.android.dualcache.Builder;
import com.vincentbrison.openlibraries.android.dualcache.CacheSerializer;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UploadQueue {
    /**
     * Only these videos are saved to the cache; enqueue rejects a new one while this list holds
     * exactly five.
     */
    private LinkedList<Video> pendingVideos = new LinkedList<>();
    private LinkedList<Video> historyVideos = new LinkedList<>();
    private static volatile UploadQueue instance = null;

    /**
     * Cleared on every removal by path, and refilled from the head of pending by getCurrent, next
     * or promote.
     */
    private Video currentVideo;
    /**
     * Static and assigned only in init. persist, and so add, cancel and removeCurrent, need init
     * to have run first.
     */
    private static DualCache<VideoTaskList> cache;

    private UploadQueue() {
    }

    public static UploadQueue getInstance() {
        if (instance == null) {
            synchronized (UploadQueue.class) {
                if (instance == null) {
                    instance = new UploadQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Splits the two stored strings so that their entries pair up by index. For example,
     * '/a.mp4@7#/b.mp4@#' gives '/a.mp4@7' and '/b.mp4@', because the plain split drops the
     * trailing empty entry. 'x#y#' with limit -1 gives 'x', 'y' and a trailing ''. The entry
     * '/b.mp4@' then splits to just its path, so its statusId stays empty.
     */
    private List<Video> parseVideos(String listContent, String summary) {
        List<Video> videos = new LinkedList<>();
        String[] paths = listContent.split("#");
        String[] titles = summary.split("#", -1);
        for (int i = 0; i < paths.length; i++) {
            String entry = paths[i];
            String title = titles[i];
            String[] parts = entry.split("@");
            String path = parts[0];
            String statusId = "";
            if (parts.length > 1)
                statusId = parts[1];
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            if (StorageUtils.exists(path)) {
                String mimeType = null;
                // If reading the metadata fails, mimeType stays null, and a null type is still
                // accepted as a video below.
                try {
                    retriever.setDataSource(path);
                    mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                } catch (Exception ignored) {
                }
                if (null == mimeType || mimeType.equals("video/mp4") || mimeType.equals("video/3gpp")) {
                    Video video = new Video();
                    video.setPath(path);
                    video.setStatusId(statusId);
                    video.setSummary(title);
                    video.setMimeType(mimeType);
                    video.setCoverImage(BitmapUtils.createVideoThumbnail(video.getPath()));
                    //封面图持久化到本地
                    if (null != video.getCoverImage()) {
                        // The thumbnail is saved to a new temporary PNG. If writing fails, the
                        // cover path is set to null and parsing continues.
                        String savePath = StorageUtils.createTempPngPath();
                        File myCaptureFile = new File(savePath);
                        if (myCaptureFile.exists()) {
                            myCaptureFile.delete();
                        }
                        try {
                            FileOutputStream out = new FileOutputStream(myCaptureFile);
                            video.getCoverImage().compress(Bitmap.CompressFormat.PNG, 80, out);
                            out.flush();
                            out.close();
                        } catch (FileNotFoundException e) {
                            savePath = null;
                        } catch (IOException e) {
                            savePath = null;
                        }
                        video.setCoverPath(savePath);
                    }
                    videos.add(video);
                }
            }
        }
        return videos;
    }

    /**
     * Appends the video and saves at once. Returns false without saving when the list is null or
     * already holds exactly five videos.
     */
    private boolean enqueue(Video video) {
        boolean added = false;
        if (pendingVideos != null) {
            if (pendingVideos.size() != 5) {
                pendingVideos.add(video);
                persist();
                added = true;
            }
        }
        return added;
    }

    /**
     * Removes every video whose path matches from both lists, then clears currentVideo whichever
     * video it held and saves the pending list. path must not be null, since equals is called on
     * it.
     */
    private void removeByPath(String path) {
        Iterator<Video> iterator = pendingVideos.iterator();
        while (iterator.hasNext()) {
            Video video = iterator.next();
            if (path.equals(video.getPath())) {
                iterator.remove();
            }
        }
        iterator = historyVideos.iterator();
        while (iterator.hasNext()) {
            Video video = iterator.next();
            if (path.equals(video.getPath())) {
                iterator.remove();
            }
        }
        currentVideo = null;
        persist();
    }

    /**
     * Rewrites both keys from the pending list only; history videos are not written.
     */
    private void persist() {
        cache.put("__upload_cache_list", new VideoTaskList(encodeCacheList()));
        cache.put("__upload_list_desc", new VideoTaskList(encodeSummaryList()));
    }

    /**
     * Each pending video is written as path@statusId#, for example '/a.mp4@7#'. A null status id
     * is appended as the text null.
     */
    private String encodeCacheList() {
        StringBuilder sb = new StringBuilder();
        for (Video video : pendingVideos) {
            sb.append(video.getPath()).append("@").append(video.getStatusId()).append("#");
        }
        return sb.toString();
    }

    private String encodeSummaryList() {
        StringBuilder sb = new StringBuilder();
        for (Video video : pendingVideos) {
            sb.append(video.getSummary()).append("#");
        }
        return sb.toString();
    }

    /**
     * Creates the upload directory and builds the cache with 1024*512 bytes (512 KB) in memory and
     * 20 MB on disk; both tiers store each VideoTaskList as its string value.
     */
    public void init(Context context) {
        StorageUtils.createDirectory(StorageUtils.getAppDirectory() + "/upload");
        CacheSerializer serializer = new CacheSerializer() {

            public VideoTaskList toTask(String line) {
                return new VideoTaskList(line);
            }

            public String toText(VideoTaskList obj) {
                return obj.getValue();
            }

            @Override
            public Object fromString(String string) {
                return toTask(string);
            }

            @Override
            public String toString(Object object) {
                return toText((VideoTaskList) object);
            }

        };
        cache = new Builder<VideoTaskList>("leapp_upload", 2)
                .useSerializerInRam(1024 * 512, serializer)
                .useSerializerInDisk(20 * 1024 * 1024, true, serializer, context)
                .build();
    }

    /**
     * Looks through history for the last entry with this path, moves it to the end of pending and
     * makes the head of pending current. Unlike add, it neither checks the pending size nor saves.
     */
    public void promote(String path) {
        if (null != path) {
            Video video = null;
            for (Video item : historyVideos) {
                if (path.equals(item.getPath())) {
                    video = item;
                }
            }
            if (null != video) {
                pendingVideos.add(video);
                historyVideos.remove(video);
                currentVideo = pendingVideos.get(0);
            }
        }
    }

    public boolean add(Video video) {
        return enqueue(video);
    }

    public int size() {
        int size;
        if (null != pendingVideos && null != historyVideos) {
            size = pendingVideos.size() + historyVideos.size();
        } else if (null != pendingVideos) {
            size = pendingVideos.size();
        } else if (null != historyVideos) {
            size = historyVideos.size();
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * Removes the video with this path; when it is the one uploading, its upload (kept under the
     * video's unique key) is cancelled too.
     */
    public void cancel(String path) {
        if (null == path) return;
        // The upload is cancelled only when the path matches the current video and that video has
        // a unique key. removeByPath runs in either case.
        if (null != currentVideo) {
            if (path.equals(currentVideo.getPath()) && currentVideo.getUniqueKey() != null) {
                //在此处完成任务取消
                QiniuUploader.getInstance().cancel(currentVideo.getUniqueKey());
            }
        }
        removeByPath(path);
    }

    public int pendingCount() {
        return pendingVideos != null ? pendingVideos.size() : 0;
    }

    /**
     * Returns null when init has not run or nothing is stored. Otherwise the parsed list replaces
     * history, and that same list object is returned, so the caller shares it with the queue.
     */
    public List<Video> restore() {
        if (cache == null) return null;
        VideoTaskList listContent = cache.get("__upload_cache_list");
        VideoTaskList listDesc = cache.get("__upload_list_desc");
        if (listContent == null || listContent.getValue() == null) return null;
        historyVideos = (LinkedList<Video>) parseVideos(listContent.getValue(), listDesc.getValue());
        return historyVideos;
    }

    public List<Video> getPending() {
        return pendingVideos;
    }

    public List<Video> getHistory() {
        return historyVideos;
    }

    /**
     * Falls back to the head of pending only when nothing is current. With an empty pending list,
     * get(0) throws IndexOutOfBoundsException.
     */
    public Video getCurrent() {
        if (currentVideo == null) {
            this.currentVideo = pendingVideos.get(0);
        }
        return currentVideo;
    }

    /**
     * Always re-reads the head of pending, even when a current video is set, so it returns the
     * same video until the head is removed, for example by removeCurrent.
     */
    public Video next() {
        this.currentVideo = pendingVideos.get(0);
        return currentVideo;
    }

    /**
     * Drops every video that shares the current video's path from both lists and saves; does
     * nothing when no video is current.
     */
    public void removeCurrent() {
        if (currentVideo != null) {
            removeByPath(currentVideo.getPath());
        }
    }
}
