/*
 * Turns an image result's drawable into a bitmap and applies the transformations to it in list
 * order. It returns a new result that wraps the final bitmap and keeps the input's cached flag,
 * data source and key.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class TransformImageJob(
    private val cache: ImageCache,
    private val input: TransformResult,
    private val requestOptions: RenderOptions,
    private val transforms: List<ImageTransformation>,
    private val dispatcher: ProbeResultStore,
    private val target: ProbeTarget
) {
    suspend fun run(scope: TrafficSourceProvider): TransformResult {
        var bitmap: Bitmap
        val drawable: Drawable = input.drawable

        // 位图配置可直接用于变换时复用原位图，否则重新绘制成位图
        if (drawable is BitmapDrawable && ImageUtils.allowedConfigs.contains(drawable.bitmap.config ?: Bitmap.Config.ARGB_8888)) {
            // The bitmap is reused directly; a bitmap with no config counts as ARGB_8888 in the
            // check above.
            bitmap = drawable.bitmap
        } else {
            bitmap = Preconditions2.drawableToBitmap(drawable,
                requestOptions.config,
                requestOptions.listener,
                requestOptions.width,
                requestOptions.height)
        }

        for(transform in transforms) {
            // Each transform takes the previous one's output; with an empty list, the starting
            // bitmap is returned.
            bitmap = transform.transform(bitmap, size=requestOptions.listener)
            CoroutineBuilders.ensureActive(scope.dispatcher)
        }

        val resources = this.target.context.resources
        val result = BitmapDrawable(resources, bitmap)
        return TransformResult(result, input.cached, input.dataSource, input.key)
    }
}
