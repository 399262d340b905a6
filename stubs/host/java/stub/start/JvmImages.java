package stub.start;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;

/**
 * The host's side of image loading on the JVM: Fresco's pipeline as the app starts it keeps fetched
 * bytes in native memory, transcodes natively and decodes into reused bitmaps, none of which the JVM
 * host has. This starts it again with the same defaults but Java buffers, no native code and a plain
 * decode, so that the app's images (the start-page ad...) load as on a device.
 */
public final class JvmImages {
    private JvmImages() {
    }

    public static void install(Context context) {
        Fresco.shutDown();
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder(new ImageDecoder() {
                    @Override
                    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                                                 ImageDecodeOptions options) {
                        Bitmap bitmap = BitmapFactory.decodeStream(encodedImage.getInputStream());
                        if (bitmap == null) {
                            throw new IllegalArgumentException("not an image");
                        }
                        return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), qualityInfo,
                                encodedImage.getRotationAngle());
                    }
                })
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
