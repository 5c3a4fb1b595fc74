/*
 * Glide bitmap transformation that redraws the source through a clamped BitmapShader into a pooled
 * ARGB_8888 bitmap of the source's own size, shaped as a rounded rectangle. The constructor radius
 * is treated as dp and converted to pixels with the given Resources' display metrics. A radius of
 * zero or less falls back to the source's smaller dimension. updateDiskCacheKey mixes a shared
 * class-name key with the radius's four float bytes, so results with different radii are cached
 * separately.
 */
package com.beltarex.ducklib.base.glide

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.TypedValue
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

class RoundedTransformation(
    private val resources: Resources,
    private val radius: Float
) : BitmapTransformation() {

    /**
     * The key includes the radius value.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(TransformationCacheKey.getCacheKey())
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array())
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader =
            BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        var radius: Float = radius
        radius = if (radius > 0) {
            radius
        } else {
            // Example: radius 0 on a 200x120 bitmap becomes 120 dp, which at density 2 is 240 px.
            Math.min(
                toTransform.width,
                toTransform.height
            ).toFloat()
        }
        val rad: Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                radius, resources.displayMetrics)
        val bitmap: Bitmap =
            pool.get(
                toTransform.width,
                toTransform.height,
                Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(bitmap)
        canvas.drawRoundRect(
            RectF(
                0f, 0f,
                toTransform.width.toFloat(),
                toTransform.height.toFloat()
            ), rad, rad, paint
        )
        return bitmap
    }
}
