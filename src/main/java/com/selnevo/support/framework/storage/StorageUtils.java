/*
 * File and media-path helpers. Cache size and cache clearing both cover three places: the internal
 * cache, the external cache when storage is mounted, and a tmp folder in the app directory. That
 * app directory sits at the external storage root and is named after AppConfig.appName. Sizes are
 * summed recursively and formatted in steps of 1024. Content and file Uris are resolved to
 * filesystem paths through MediaStore, and new media files get timestamped paths under subfolders
 * of the app directory.
 */
package com.selnevo.support.framework.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.selnevo.support.framework.common.AppConfig;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtils {

    /**
     * Decides whether a path is accepted.
     */
    public static interface PathFilter {

        public boolean accept(String filePath);
    }

    public static long getDirectorySize(File path) throws Exception {
        // Recursively adds file lengths. Any exception at one level, such as a null listing from
        // listFiles, is caught there and printed. That level then returns the sum gathered so far,
        // so an unreadable or missing directory counts as 0 instead of failing the caller.
        long size = 0;
        try {
            File[] list = path.listFiles();
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    size += getDirectorySize(list[i]);
                } else {
                    size += list[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    public static String getAppDirectory() {
        // The directory is created on every call if it is missing, so callers can write into the
        // returned path at once.
        String app_directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.appName;
        createDirectory(app_directory);
        return app_directory;
    }

    public static String formatSize(double size) {
        // Under 1024 bytes the result is "0 K". Otherwise the value is divided by 1024 until it is
        // below 1024 and rounded half-up to two places: for example, 1536 bytes gives "1.50 KB"
        // and 2621440 bytes gives 2560 KB, which is 2.5 MB, so "2.50 MB".
        double kilobyte = size / 1024;
        String result = "0 K";
        if (kilobyte < 1) {
            return result;
        } else {
            double megabyte = kilobyte / 1024;
            if (megabyte < 1) {
                BigDecimal bigDecimal = new BigDecimal(Double.toString(kilobyte));
                result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " KB";
                return result;
            } else {
                double gb = megabyte / 1024;
                if (gb < 1) {
                    BigDecimal bigDecimal = new BigDecimal(Double.toString(megabyte));
                    result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " MB";
                    return result;
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
                        result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " GB";
                        return result;
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(tb);
                        result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " TB";
                        return result;
                    }
                }
            }
        }
    }

    public static String getCacheSize(Context context) throws Exception {
        // A null external cache dir contributes 0, because getDirectorySize catches the resulting
        // exception. getAppDirectory creates the app folder as a side effect, but not tmp.
        long cache_size = getDirectorySize(context.getCacheDir());
        //如果有SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cache_size += getDirectorySize(context.getExternalCacheDir());
        }

        cache_size += getDirectorySize(new File(getAppDirectory() + "/" + "tmp"));
        return formatSize(cache_size);
    }

    public static String getRealPath(Context context, Uri uri) {
        // Asks getDataColumn for the image DATA column, which holds the file path.
        String path = getDataColumn(context, uri, MediaStore.Images.ImageColumns.DATA);
        return path;
    }

    public static String getDataColumn(Context context, Uri uri, String column) {
        String result = null;
        if (uri != null) {

            // A Uri without a scheme makes getScheme() return null and throws here.
            String scheme = uri.getScheme().toString();
            // The content branch runs only when DATA is requested, so any other column with a
            // content Uri gives a null result.
            if ((scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0) && (column.equals(MediaStore.Images.ImageColumns.DATA))) {  // Return the path in _data field.
                String[] proj = {MediaStore.Images.ImageColumns.DATA};
                if (Build.VERSION.SDK_INT >= 19) {
                    Cursor cursor;

                    // On API 19 and above the last segment is read as "kind:id". For example,
                    // "image:42" selects _ID = 42, looked up first in the external and then the
                    // internal images table; a segment without a colon skips both lookups.
                    String[] segs = uri.getLastPathSegment().split(":");
                    String sel = "";
                    if (segs.length >= 2) {
                        String id = segs[1];
                        sel = MediaStore.Images.Media._ID + "=?";
                        String[] selArgs = {id};

                        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, sel, selArgs, null);
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndex(proj[0]);
                            result = cursor.getString(column_index);
                            cursor.close();
                        }
                        if (result == null) {
                            cursor = context.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, proj, sel, selArgs, null);
                            if (cursor.moveToFirst()) {
                                int column_index = cursor.getColumnIndex(proj[0]);
                                result = cursor.getString(column_index);
                                cursor.close();
                            }
                        }
                    }
                }
                // This fallback queries the Uri itself. It runs below API 19, or when the id
                // lookups found nothing, and it throws if the cursor lacks the column.
                if (result == null) {
                    Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndexOrThrow(column);
                            result = cursor.getString(column_index);
                            cursor.close();
                        }
                    }
                }
            } else if (scheme.compareTo(ContentResolver.SCHEME_FILE) == 0) {
                result = uri.toString().replace("file://", "");
            }
        }
        // Percent escapes are decoded for both branches; for example, %20 becomes a space.
        return Uri.decode(result);
    }

    public static String createMediaPath(String mediaDirectory, String mediaExt) {
        String directory = getAppDirectory() + "/" + mediaDirectory;
        createDirectory(directory);
        // Names have one-second resolution in the pattern v_yyyyMMdd_HHmmss, so two paths made in
        // the same second with the same extension are identical.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
        return directory + "/v_" + timeStamp + "." + mediaExt;
    }

    public static void createDirectory(String directory) {
        // mkdirs also creates any missing parent folders.
        File media_stroage_path = new File(directory + "/");
        if (!media_stroage_path.exists())
            media_stroage_path.mkdirs();
    }

    public static String createTempPngPath() {
        return createMediaPath("tmp", "png");
    }

    public static void clearCache(Context context) {
        // The cache directories themselves are deleted along with their contents, not just
        // emptied.
        deleteRecursive(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
        }
        deleteRecursive(new File(getAppDirectory() + "/" + "tmp"));
    }

    private static boolean deleteRecursive(File fileOrDirectory) {
        // Depth-first walk that stops at the first child it fails to delete and returns false,
        // leaving the rest in place. The argument must be non-null: the null check only guards the
        // walk, and the final delete still dereferences it.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                boolean success = deleteRecursive(new File(fileOrDirectory, child));
                if (!success) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Check if file exists
     */
    public static boolean exists(String filePath) {
        // True when the path exists as either a file or a directory; a null filePath throws from
        // the File constructor.
        File file = new File(filePath);
        return file != null && file.exists();
    }

    public static String createTempMp4Path() {
        // Uses the same tmp folder as PNGs and the same one-second naming, with an mp4 extension.
        return createMediaPath("tmp", "mp4");
    }
}
