/*
 * Provides helpers that load images into Fresco SimpleDraweeViews and remove them from the memory
 * cache. The static setImage overloads build a resized, auto-rotated request (300x300 unless sizes
 * are given) and put a new controller on the view. Builder collects a target view, a main URI and
 * an optional low-resolution URI, a target size, fade duration, placeholder and scale type. Its
 * build first applies the fade, placeholder and scale type to the view's hierarchy and then
 * installs a controller that requests the low-res image together with the main one.
 */
package com.selnevo.support.payui.util;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoLoadUtils {

    /**
     * 清除指定Uri的图片
     * @param uri 需要清除缓存的Uri
     * @return Uri是否存在
     */
    public static boolean clearImage(Uri uri) {
        boolean result = false;
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Eviction happens only when the bitmap is in the memory cache; a URI cached only on disk
        // returns false and is not evicted.
        if(imagePipeline.isInBitmapMemoryCache(uri)) {
            imagePipeline.evictFromCache(uri);
            result = true;
        }
        return result;
    }

    private static ImageRequest createImageRequest(Uri uri, int width, int height) {
        // ResizeOptions lets decoding downscale to roughly width by height, and FULL_FETCH as the
        // lowest permitted level allows the request to reach the network when the caches miss.
        return ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).setAutoRotateEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
    }

    /**
     * @param simpleDraweeView draweeView
     * @param uri image uri
     */
    public static void setImage(SimpleDraweeView simpleDraweeView, Uri uri) {
        // Without explicit sizes, images are requested at 300x300.
        setImage(simpleDraweeView, uri, 300, 300);
    }
    public static void setImage(SimpleDraweeView simpleDraweeView, Uri uri, int width, int height) {
        simpleDraweeView.setController(useNewCustomController(simpleDraweeView, uri, width, height));
    }
    public static void setImage(SimpleDraweeView simpleDraweeView, String uriStr) {
        setImage(simpleDraweeView, Uri.parse(uriStr));
    }

    /**
     * Passing the view's current controller to setOldController lets Fresco reuse it instead of
     * allocating a new one.
     */
    public static DraweeController useNewCustomController(SimpleDraweeView simpleDraweeView, Uri uri, int width, int height) {
        return ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
            .setImageRequest(createImageRequest(uri, width, height)))
            .setOldController(simpleDraweeView.getController()))
            .build();
    }
    
    private static void useOldCustomHierarchy(SimpleDraweeView draweeView) {
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        hierarchy.setFadeDuration(300);
    }

    public static class Builder {
        /**
         * Fade duration in milliseconds, written to the hierarchy by build.
         */
        private int animDuration = 300;

        private Uri lowResUri;
        private Uri uri;

        /**
         * Default resize target, used for both the main and the low-res request.
         */
        private int targetWidth = 600;
        private int targetHeight = 600;

        private Drawable placeholderDrawable;

        private SimpleDraweeView currentDraweeView;

        private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;

        /**
         * Private, so instances come from newBuilderWithDraweeView.
         */
        private Builder() {

        }

        public static Builder newBuilderWithDraweeView(SimpleDraweeView draweeView) {
            return new Builder().setCurrentDraweeView(draweeView);
        }

        public Builder setCurrentDraweeView(SimpleDraweeView currentDraweeView) {
            this.currentDraweeView = currentDraweeView;
            return this;
        }

        public Builder setAnimDuration(int animDuration) {
            this.animDuration = animDuration;
            return this;
        }

        public Builder setLowResUri(Uri lowResUri) {
            // A null argument is ignored and any earlier value is kept; the URI setters below
            // follow the same rule.
            if(lowResUri != null) {
                this.lowResUri = lowResUri;
            }
            return this;
        }

        public Builder setLowResUriStr(String lowResUriStr) {
            if(lowResUriStr != null) {
                this.lowResUri = Uri.parse(lowResUriStr);
            }
            return this;
        }

        public Builder setUri(Uri uri) {
            if(uri != null) {
                this.uri = uri;
            }
            return this;
        }

        public Builder setUriStr(String uriStr) {
            if(uriStr != null) {
                this.uri = Uri.parse(uriStr);
            }
            return this;
        }

        public Builder setPlaceholderDrawable(Drawable placeholderDrawable) {
            this.placeholderDrawable = placeholderDrawable;
            return this;
        }

        public Builder setTargetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
            return this;
        }

        public Builder setTargetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
            return this;
        }

        public Builder setScaleType(ScalingUtils.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Returns null when no URI was set, so a builder without a low-res URI leaves the low-res
         * request empty.
         */
        private ImageRequest createImageRequest(Uri uri) {
            return uri == null
                ? null
                : ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(targetWidth, targetHeight)).setAutoRotateEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
        }

        /**
         * Reads currentDraweeView, so it relies on build's null check having passed.
         */
        private DraweeController useNewCustomController() {
            return ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(createImageRequest(lowResUri)))
                .setImageRequest(createImageRequest(uri)))
                .setOldController(currentDraweeView.getController()))
                .build();
        }

        /**
         * build calls this before setting the controller, so the hierarchy settings are already in
         * place when the new load starts.
         */
        private void useOldCustomHierarchy() {
            GenericDraweeHierarchy hierarchy = currentDraweeView.getHierarchy();
            hierarchy.setFadeDuration(animDuration);
            // A null placeholder leaves the hierarchy's existing placeholder as it is.
            if(placeholderDrawable != null) {
                hierarchy.setPlaceholderImage(placeholderDrawable);
            }
            hierarchy.setActualImageScaleType(scaleType);
        }

        /**
         * Without a view, build only logs under the tag "error" and loads nothing. With a view but
         * no URI, build still installs a controller, but that controller has no main request.
         */
        public void build() {
            if(currentDraweeView != null) {
                useOldCustomHierarchy();
                currentDraweeView.setController(useNewCustomController());
            } else {
                Log.e("error", "currentDraweeView must not null");
            }
        }


    }
}
