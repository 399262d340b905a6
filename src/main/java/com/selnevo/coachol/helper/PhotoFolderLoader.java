/*
 * Groups the device's JPEG and PNG images from MediaStore into folders by parent directory. The
 * returned map has one entry per folder, keyed by its absolute path, plus an all-photos entry
 * keyed by the localized label. Every Photo is added both to its own folder and to that entry.
 * Lists follow the query's newest-modified-first order, while the HashMap itself has no order.
 */
package com.selnevo.coachol.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.selnevo.coachol.R;
import com.selnevo.coachol.model.models.Photo;
import com.selnevo.coachol.model.models.PhotoFloder;
import com.selnevo.support.ui.util.StringResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoFolderLoader {

    /**
     * Queries on the caller's thread. When no image matches, the returned map holds only the
     * all-photos entry.
     */
    public static Map<String, PhotoFloder> loadPhotoFolders(Context context) {
        Map<String, PhotoFloder> photoFolders = new HashMap<String, PhotoFloder>();

        String name = StringResolver.getString(context, R.string.all_photos);
        PhotoFloder photoFloder = new PhotoFloder();
        photoFloder.setName(name);
        // The all-photos entry uses the label as its dirPath too, so it has no real directory
        // behind it.
        photoFloder.setDirPath(name);
        photoFloder.setPhotoList(new ArrayList<Photo>());
        photoFolders.put(name, photoFloder);

        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        Cursor cursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + " in(?, ?)",
                new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");

        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String path = cursor.getString(columnIndex);
            // Paths without a parent are skipped and appear in no list.
            File parentFile = new File(path).getParentFile();
            if (parentFile != null) {
                String folderPath = parentFile.getAbsolutePath();
                if (photoFolders.containsKey(folderPath)) {
                    // The same Photo instance goes into both lists, so a change to it shows in the
                    // folder and in the all-photos entry.
                    Photo photo = new Photo(path);
                    photoFolders.get(folderPath).getPhotoList().add(photo);
                    photoFolders.get(name).getPhotoList().add(photo);
                } else {
                    PhotoFloder singleFolder = new PhotoFloder();
                    List<Photo> photoList = new ArrayList<Photo>();
                    Photo photo = new Photo(path);
                    photoList.add(photo);
                    singleFolder.setPhotoList(photoList);
                    singleFolder.setDirPath(folderPath);
                    // The folder name is the last path segment, e.g.
                    // /storage/emulated/0/DCIM/Camera gives Camera.
                    singleFolder.setName(folderPath.substring(folderPath.lastIndexOf(File.separator) + 1, folderPath.length()));
                    photoFolders.put(folderPath, singleFolder);
                    photoFolders.get(name).getPhotoList().add(photo);
                }
            }
        }

        cursor.close();

        return photoFolders;
    }
}
