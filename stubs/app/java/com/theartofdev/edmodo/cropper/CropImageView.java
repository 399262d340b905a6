// Stand-in for the image-cropper library's CropImageView (library not served by any registry).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop window over it; dragging moves the window, and
 * getCroppedImage cuts the window's part out of the bitmap. The window keeps the aspect ratio set
 * with setAspectRatio (1:1 until then) and starts as the largest one centred in the image.
 */
public class CropImageView extends View {
    private Bitmap bitmap;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    /** The crop window in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
        invalidate();
    }

    /** Fixes the window to this width:height ratio. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropRect();
        invalidate();
    }

    /** The part of the image under the crop window, or null while there is no image. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(cropRect.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(cropRect.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float ratio = (float) aspectRatioX / aspectRatioY;
        float cropWidth = Math.min(width, height * ratio);
        float cropHeight = cropWidth / ratio;
        float left = (width - cropWidth) / 2;
        float top = (height - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
    }

    /** Maps bitmap pixels to view pixels: the image scaled to fit and centred. */
    private Matrix fitMatrix() {
        imageMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return imageMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = fitMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
        RectF window = new RectF();
        matrix.mapRect(window, cropRect);
        canvas.drawRect(0, 0, getWidth(), window.top, shadePaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] scale = new float[9];
                fitMatrix().getValues(scale);
                float factor = scale[Matrix.MSCALE_X] == 0 ? 1 : scale[Matrix.MSCALE_X];
                float dx = (event.getX() - lastX) / factor;
                float dy = (event.getY() - lastY) / factor;
                dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
                dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
