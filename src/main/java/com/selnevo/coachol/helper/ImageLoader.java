/*
 * Wraps Fresco image loading for a SimpleDraweeView. The Builder collects the target view, URI,
 * size and display options through chained setters. On into() it applies fade, placeholder and
 * scale type to the view's hierarchy, then installs a new controller built from resized image
 * requests. loadBlurred is a separate one-shot path that loads a URL through a box-blur
 * postprocessor.
 */
package com.selnevo.coachol.helper;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {

    /**
     * Instances come only from of(view). Defaults are a 300 ms fade, a 600x600 resize target and
     * CENTER_CROP scaling.
     */
    public static class Builder {
        private Uri lowResUri;
        private Uri uri;
        private int rotation;
        private Drawable placeholder;
        private ScalingUtils.ScaleType scaleType;
        private int fadeDuration = 300;
        private int width = 600;
        private int height = 600;


        private SimpleDraweeView view;

        private Builder() {
            scaleType = ScalingUtils.ScaleType.CENTER_CROP;
        }

        /**
         * A null URI yields null, so an unset URI leaves the controller without that request.
         * Rotation is forced to the stored angle, which defaults to 0, and decoding is resized
         * toward width x height. FULL_FETCH as the lowest permitted level lets the request go past
         * the caches.
         */
        private ImageRequest buildRequest(Uri mUri) {
            if (mUri == null) {
                return null;
            }

            RotationOptions rotationOptions = RotationOptions.forceRotation(rotation);

            return ImageRequestBuilder.newBuilderWithSource(mUri)
                    .setRotationOptions(rotationOptions)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setAutoRotateEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .build();
        }

        public static Builder of(SimpleDraweeView view) {
            return new Builder().setView(view);
        }

        private void applyHierarchy() {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            hierarchy.setFadeDuration(fadeDuration);
            // Only a non-null placeholder is applied; otherwise any placeholder already on the
            // hierarchy is kept.
            if (placeholder != null) {
                hierarchy.setPlaceholderImage(placeholder);
            }

            hierarchy.setActualImageScaleType(scaleType);

        }

        private DraweeController buildController() {
            return Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(buildRequest(lowResUri))
                    .setImageRequest(buildRequest(this.uri))
                    .setOldController(view.getController())
                    .build();
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setScaleType(ScalingUtils.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * A null string is ignored and leaves any URI already set.
         */
        public Builder setUri(String uri) {
            if (uri != null) {
                this.uri = Uri.parse(uri);
            }
            return this;
        }

        /**
         * Hierarchy settings go on before the controller is swapped in. With no view, this only
         * logs and nothing is loaded.
         */
        public void into() {
            if (view != null) {
                applyHierarchy();
                view.setController(buildController());
            } else {
                Log.e("error", "currentDraweeView must not null");
            }
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setView(SimpleDraweeView view) {
            this.view = view;
            return this;
        }

    }


    // Loads the image blurred, with a 300x300 resize; errors are only printed.
    public static void loadBlurred(SimpleDraweeView simpleDraweeView, String url, int iterations, int blurRadius) {
        try {
            // Uri.parse throws on a null url. That, and any failure while building, ends in the
            // catch before setController, so the view keeps its old image.
            Uri uri = Uri.parse(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius))
                    .setResizeOptions(new ResizeOptions(300, 300)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController())
                    .setImageRequest(request).build();

            simpleDraweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
