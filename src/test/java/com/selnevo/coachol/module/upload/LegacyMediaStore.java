package com.selnevo.coachol.module.upload;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's media store as an app targeting SDK 28 sees it (legacy storage: rows name their
 * file in _data), for the videos table: insert and query, newest first when asked by date_added
 * desc. Robolectric's own media provider is the scoped-storage one, which refuses _data.
 */
public class LegacyMediaStore extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = rows.size() + 1;
        row.put(MediaStore.Video.Media._ID, id);
        rows.add(row);
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> found = new ArrayList<>(rows);
        if (sortOrder != null && sortOrder.equals(MediaStore.Video.Media.DATE_ADDED + " desc")) {
            Collections.sort(found, (a, b) -> Long.compare(b.getAsLong(MediaStore.Video.Media.DATE_ADDED), a.getAsLong(MediaStore.Video.Media.DATE_ADDED)));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** The rows inserted so far, oldest first. */
    public List<ContentValues> rows() {
        return rows;
    }

    @Override
    public String getType(Uri uri) {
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
