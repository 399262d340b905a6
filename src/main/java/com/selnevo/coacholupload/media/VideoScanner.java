/*
 * Builds a shared static list of local MP4 and 3GP videos from two sources. loadVideos clears the
 * list and refills it from the MediaStore video table, newest first, taking only rows whose file
 * still exists. scanStorage adds files ending in .mp4 found under external storage without
 * clearing the list, and skips paths already listed. getVideos hands out that same list, so
 * callers see whatever the last scan left.
 */
package com.selnevo.coacholupload.media;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.coacholupload.utils.OrderdFileUtils;
import com.selnevo.support.framework.storage.StorageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoScanner {

    /**
     * Shared by every method and replaced only when it is null; each add first compares paths to
     * avoid duplicates.
     */
    private static List<Video> videos = new ArrayList<>();
    private static List<Video> cachedVideos;
    /**
     * Only the id, file path, MIME type and date columns are read.
     */
    private static String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_ADDED};

    /**
     * Appends the row id to the external video content URI, so id 42 gives that URI followed by
     * /42; context is not used.
     */
    public static String buildVideoUri(Context context, String id) {
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id + "").toString();
    }

    public static void loadVideos(Context context) {
        if (context == null) return;
        if (videos == null) videos = new ArrayList<>();
        videos.clear();
        // Sorting by DATE_ADDED descending puts the newest videos first in the list.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED + " desc");
        if (null != cursor && cursor.moveToFirst()) {
            do {
                String path;
                int pathCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                path = cursor.getString(pathCol);
                // In a do-while, continue jumps to the moveToNext test, so rows whose file is gone
                // are skipped without ending the loop.
                if (!StorageUtils.exists(path)) {
                    continue;
                }

                int mimeTypeCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
                String mimeType = cursor.getString(mimeTypeCol);
                // Here the MediaStore MIME type must be exactly video/mp4 or video/3gpp, so a null
                // type is rejected, unlike in scanStorage.
                if ("video/mp4".equals(mimeType) || "video/3gpp".equals(mimeType)) {
                    Video video = new Video();

                    video.setUriPath(buildVideoUri(context, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))));
                    Log.v("DateCursor", buildVideoUri(context, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))));
                    video.setPath(path);
                    video.setMimeType(mimeType);
                    if (videos == null) videos = new ArrayList<>();
                    boolean find = false;
                    // The linear path check keeps one entry per file even when several rows share
                    // a path.
                    for (Video item : videos) {
                        if (item.getPath().equals(path)) {
                            find = true;
                            break;
                        }
                    }
                    if (!find)
                        videos.add(video);
                }
                Log.v("DateCursor", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)) + "   " + path);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Reports only whether a list object exists, not whether it holds videos; videos starts as an
     * empty list, so this is true even before any scan.
     */
    public static boolean hasVideos() {
        return cachedVideos != null || videos != null;
    }

    public static void scanStorage(Context context) {
        if (videos == null) videos = new ArrayList<>();
        // The filter matches the extension regardless of case, so .MP4 files are found but .3gp
        // files are not.
        List<String> filePaths = OrderdFileUtils.scanMediaFiles(new StorageUtils.PathFilter() {
            @Override
            public boolean accept(String path) {
                return path.toLowerCase().endsWith(".mp4");
            }
        }, Environment.getExternalStorageDirectory(), 0);
        Set<String> set = new HashSet<>();
        if (null != filePaths) {
            for (int i = 0; i < filePaths.size(); i++) {
                String path = filePaths.get(i);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                if (StorageUtils.exists(path)) {
                    String mimeType = null;
                    // If reading the metadata fails, mimeType stays null, and the file is still
                    // kept as a video.
                    try {
                        retriever.setDataSource(path);
                        mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    } catch (Exception ignored) {
                    }
                    if (null == mimeType || mimeType.equals("video/mp4") || mimeType.equals("video/3gpp")) {
                        set.add(path);
                        Video video = new Video();
                        video.setPath(path);
                        video.setMimeType(mimeType);
                        boolean find = false;
                        for (Video item : videos) {
                            if (item.getPath().equals(path)) {
                                find = true;
                                break;
                            }
                        }
                        if (!find)
                            videos.add(video);

                    }
                }
                // A retriever is created for each file, so each one is released after use, and any
                // failure is ignored.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns the live shared list; context is not used.
     */
    public static List<Video> getVideos(Context context) {
        return videos;
    }

}
