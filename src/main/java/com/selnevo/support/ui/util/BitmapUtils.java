package com.selnevo.support.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;

/**
 * Frames taken from videos, and the small changes made to them before they are shown. Times are
 * in milliseconds; a negative time stands for the frame the platform picks as the video's
 * thumbnail.
 */
public class BitmapUtils {
    /** Longest side of a compressed frame, in pixels. */
    private static final int COMPRESSED_SIZE = 320;

    /**
     * The video's thumbnail frame, or null when the file can't be read.
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        return getVideoFrame(videoPath, -1);
    }

    /**
     * The frame at (or at the key frame nearest to) timeMs, or null when the file can't be read.
     */
    public static Bitmap getVideoFrame(String videoPath, int timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return getFrameAtTime(retriever, timeMs);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was held
            }
        }
    }

    public static Bitmap getFrameAtTime(MediaMetadataRetriever retriever, int timeMs) {
        if (retriever == null) {
            return null;
        }
        return retriever.getFrameAtTime(timeMs < 0 ? -1 : timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * A copy scaled down so that its longest side is at most COMPRESSED_SIZE; a smaller bitmap
     * comes back as it is, null as null.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= COMPRESSED_SIZE) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * COMPRESSED_SIZE / longest,
                bitmap.getHeight() * COMPRESSED_SIZE / longest, true);
    }

    /**
     * A copy with its corners rounded to the radius (px); null gives null.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
