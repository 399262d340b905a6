/*
 * Fluent builder that configures a Fresco SimpleDraweeView and starts loading an image into it.
 * Setters only record values; build applies fade duration, placeholder and scale type to the
 * view's existing hierarchy, then installs a new controller that requests a low-resolution image
 * and a main image, each resized toward the target size, passing along the view's previous
 * controller.
 */
package com.selnevo.coacholupload.utils;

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
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoLoadUtils {

    public static class Builder {
        private SimpleDraweeView currentDraweeView;
        /**
         * Defaults of a 300 ms fade, centre-crop scaling and a 600 by 600 resize target apply to
         * any value left unset.
         */
        private int animDuration = 300;
        private Drawable placeholderDrawable;
        private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
        private Uri lowResUri;
        private Uri uri;
        private int targetWidth = 600;
        private int targetHeight = 600;

        /**
         * Private, so instances come only from newBuilderWithDraweeView.
         */
        private Builder() {
        }

        public static Builder newBuilderWithDraweeView(SimpleDraweeView PCurrentDraweeView) {
            return new Builder().setCurrentDraweeView(PCurrentDraweeView);
        }

        public Builder setCurrentDraweeView(SimpleDraweeView PCurrentDraweeView) {
            currentDraweeView = PCurrentDraweeView;
            return this;
        }

        public Builder setAnimDuration(int PAnimDuration) {
            animDuration = PAnimDuration;
            return this;
        }

        public Builder setPlaceholderDrawable(Drawable PPlaceholderDrawable) {
            placeholderDrawable = PPlaceholderDrawable;
            return this;
        }

        public Builder setScaleType(ScalingUtils.ScaleType PScaleType) {
            scaleType = PScaleType;
            return this;
        }

        public Builder setLowResUri(Uri PLowResUri) {
            // Null is ignored rather than clearing the field, so once set a low-res URI cannot be
            // unset through this builder.
            if (PLowResUri != null) {
                lowResUri = PLowResUri;
            }
            return this;
        }

        public Builder setLowResUriStr(String PLowResUriStr) {
            if (PLowResUriStr != null) {
                lowResUri = Uri.parse(PLowResUriStr);
            }
            return this;
        }

        public Builder setUri(Uri PUri) {
            if (PUri != null) {
                uri = PUri;
            }
            return this;
        }

        /**
         * Same rule as setUri: a null string keeps the current uri, and a non-null one goes
         * straight to Uri.parse.
         */
        public Builder setUriStr(String PStringUri) {
            if (PStringUri != null) {
                uri = Uri.parse(PStringUri);
            }
            return this;
        }

        /**
         * Width and height feed ResizeOptions, letting Fresco decode a downsampled bitmap near
         * this size rather than the full-size image.
         */
        public Builder setTargetWidth(int PTargetWidth) {
            targetWidth = PTargetWidth;
            return this;
        }

        public Builder setTargetHeight(int PTargetHeight) {
            targetHeight = PTargetHeight;
            return this;
        }

        /**
         * Returns nothing; with no view set it only logs an error and loads nothing. The hierarchy
         * is configured before the controller is set so fade, placeholder and scale type are in
         * place when loading starts.
         */
        public void build() {
            if (currentDraweeView != null) {
                useOldCustomHierarchy();
                currentDraweeView.setController(useNewCustomController());
            } else {
                Log.e("error", "currentDraweeView must not null");
            }
        }

        private void useOldCustomHierarchy() {
            GenericDraweeHierarchy hierarchy = currentDraweeView.getHierarchy();
            hierarchy.setFadeDuration(animDuration);
            // A null placeholder leaves whatever placeholder the hierarchy already had.
            if (placeholderDrawable != null) {
                hierarchy.setPlaceholderImage(placeholderDrawable);
            }
            hierarchy.setActualImageScaleType(scaleType);
        }

        private ImageRequest createImageRequest(Uri url) {
            // Returning null means that request is simply not set, so a builder without lowResUri
            // loads only the main image.
            if (url == null) {
                return null;
            }
            // Auto-rotate applies the image's EXIF orientation, and FULL_FETCH lets the request go
            // to disk or network rather than only to the memory cache.
            return ImageRequestBuilder.newBuilderWithSource(url).setResizeOptions(new ResizeOptions(targetWidth, targetHeight)).setAutoRotateEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
        }

        //先加载缩略图，再加载原图
        private DraweeController useNewCustomController() {
            PipelineDraweeControllerBuilder builder;
            // Handing the view's current controller to the builder lets Fresco reuse it for this
            // view instead of allocating a fresh one.
            DraweeController oldController = currentDraweeView.getController();
            builder = Fresco.newDraweeControllerBuilder();
            // Fresco shows the low-res result first and replaces it when the main request
            // completes.
            return ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) builder.setLowResImageRequest(createImageRequest(lowResUri))).setImageRequest(createImageRequest(uri))).setOldController(oldController)).build();
        }
    }
}
