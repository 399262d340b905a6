package com.selnevo.support.ui.util;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Shows bitmaps made in the app (video frames) in image views.
 */
public class ImageLoader {
    private static final int FADE_IN_MS = 200;

    /**
     * Sets the bitmap and fades it in; a null bitmap clears the view.
     */
    public static void displayBitmap(ImageView view, Bitmap bitmap) {
        if (view == null) {
            return;
        }
        view.setImageBitmap(bitmap);
        if (bitmap != null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_IN_MS);
            view.startAnimation(fadeIn);
        }
    }
}
