/*
 * Serves as the media store's content provider, registered under MediaStore.AUTHORITY, so the
 * photo picker's queries are answered from a fixed list of image paths. register stores the paths
 * and installs the provider, so it must run before the picker queries. Every query returns one row
 * per path in the order given. Inserts, deletes and updates change nothing and report null or
 * zero.
 */
package com.selnevo.coachol.module.me;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Test support: the device's media store as the photo picker queries it, holding the given image
 * files (newest first).
 */
public class MediaPhotos extends ContentProvider {
    /**
     * The paths are static so the provider instance Robolectric creates sees what register stored.
     * They start empty, so a query made before register returns no rows.
     */
    private static String[] paths = new String[0];

    public static void register(String... imagePaths) {
        paths = imagePaths;
        Robolectric.setupContentProvider(MediaPhotos.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The projection, selection and sort order are ignored, and every query returns these two
        // columns. For example, two paths give rows with ids 1 and 2 in the order the paths were
        // passed.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (int i = 0; i < paths.length; i++) {
            cursor.addRow(new Object[]{i + 1, paths[i]});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
