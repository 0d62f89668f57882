/*
 * Configures an ImageDecoder once the image header is known. It stores the decoder in holder and
 * picks a target size from the request's options. It records in navigator whether the image is
 * being shrunk, then sets the allocator, memory policy, color space and premultiplication before
 * decoding.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Size;

public final class DecoderHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final ValueHolder holder;
    public final DecoderRequest request;
    public final FlagHolder navigator;

    public DecoderHeaderListener(ValueHolder holder, DecoderRequest request, FlagHolder navigator) {
        this.holder = holder;
        this.request = request;
        this.navigator = navigator;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        this.holder.value = decoder;
        Size size = info.getSize();
        int width = size.getWidth();
        int height = size.getHeight();
        RenderOptions options = this.request.options;
        ProbeListener UNDEFINED = ProbeListener.UNDEFINED;
        // An UNDEFINED size keeps the source dimensions; otherwise each side is converted to
        // pixels using the options' scale.
        int targetWidth = CommonUtils.objectsEqual(options.size, UNDEFINED) ? width : RegexUtils.toPx(options.size.width, options.scale);
        int targetHeight = CommonUtils.objectsEqual(options.size, UNDEFINED) ? height : RegexUtils.toPx(options.size.height, options.scale);
        // Resizing is skipped for non-positive source sizes and when the source already matches
        // the target; in both cases navigator is left unchanged.
        if (width > 0 && height > 0 && (width != targetWidth || height != targetHeight)) {
            double multiplier = AppUtils.computeScale(width, height, targetWidth, targetHeight, options.scale);
            boolean downsampled;
            if (multiplier < 1.0d) {
                downsampled = true;
            } else {
                downsampled = false;
            }
            this.navigator.value = downsampled;
            // Shrinking always sets the target size, while enlarging does so only when an inexact
            // size is not allowed. For example, a multiplier of 0.25 on a 4000x3000 source gives
            // 1000x750.
            if (downsampled || !options.allowInexactSize) {
                decoder.setTargetSize(CoroutineBuilders.roundToInt(width * multiplier), CoroutineBuilders.roundToInt(multiplier * height));
            }
        }
        Bitmap.Config bitmapConfig = options.bitmapConfig;
        // 3 and 1 are the platform's hardware and software allocators, and hardware is chosen only
        // on API 26 or later with a HARDWARE config. The memory policy is 0 (low RAM) when RGB565
        // is allowed, otherwise 1 (default).
        decoder.setAllocator(Build.VERSION.SDK_INT >= 26 && bitmapConfig == Bitmap.Config.HARDWARE ? 3 : 1);
        decoder.setMemorySizePolicy(options.allowRgb565 ? 0 : 1);
        ColorSpace colorSpace = options.colorSpace;
        if (colorSpace != null) {
            decoder.setTargetColorSpace(colorSpace);
        }
        decoder.setUnpremultipliedRequired(!options.premultiplied);
        if (options.parameters.entries.get("coil#animated_transformation") == null) {
            ImageDecoderHelper.configure(decoder);
            return;
        }
        d22.b();
    }
}
