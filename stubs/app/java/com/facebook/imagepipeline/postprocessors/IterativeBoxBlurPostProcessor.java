// Stand-in for Fresco's iterative box blur postprocessor, which the served Fresco 1.13 lacks.
package com.facebook.imagepipeline.postprocessors;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs the decoded image in place: a box blur of the given radius, repeated the given times.
 */
public class IterativeBoxBlurPostProcessor extends BasePostprocessor {
    private final int iterations;
    private final int blurRadius;

    public IterativeBoxBlurPostProcessor(int iterations, int blurRadius) {
        this.iterations = iterations;
        this.blurRadius = blurRadius;
    }

    @Override
    public void process(Bitmap bitmap) {
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, blurRadius);
    }
}
