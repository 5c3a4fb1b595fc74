/*
 * Loads an image URL into an ImageView with Glide, building a single request from optional
 * placeholder, error drawable, crop, circle, corner-radius and grayscale settings. Nullable
 * Boolean flags take effect only when true, and the chosen bitmap transformations are combined
 * into one MultiTransformation in a fixed order. Grayscale is not part of the request: it is a
 * color filter on the view itself, set or cleared after the load starts.
 */
package com.beltarex.ducklib.base.glide

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

object GlideImageLoader {

    @JvmStatic
    fun loadImage(
        view: ImageView,
        imageUrl: String?,
        imgPlaceHolder: Drawable?,
        imgErrPlaceHolder: Drawable?,
        isCenterCrop: Boolean?,
        isRound: Boolean?,
        cornerRadius: Float?,
        grayscale: Boolean?) {

        // A null or empty URL shows the error drawable if one is given; otherwise any pending
        // request is cleared along with the view's current content.
        if (imageUrl.isNullOrEmpty()) {
            imgErrPlaceHolder?.let {
                Glide.with(view.context)
                    .load(imgErrPlaceHolder)
                    .into(view)
            } ?: Glide.with(view.context).clear(view)
            // Returning here skips the grayscale step, so a color filter left by an earlier call
            // stays on the view.
            return
        }

        var glideRequestBuilder = Glide.with(view.context)
            .load(imageUrl)

        var options: RequestOptions =
            RequestOptions()
        // Filled in application order: center crop first, then circle crop, then rounded corners.
        val transformations = arrayListOf<Transformation<Bitmap>>()

        imgPlaceHolder?.let {
            options = options.placeholder(imgPlaceHolder)
        }

        imgErrPlaceHolder?.let {
            options = options.error(imgErrPlaceHolder)
        }

        if (isCenterCrop == true) {
            transformations.add(CenterCrop())
        }
        if (isRound == true) {
            transformations.add(CircleCrop())
        }
        // Any non-null radius adds rounding, even zero or a negative value, which
        // RoundedTransformation replaces with the bitmap's smaller side.
        cornerRadius?.let {
            val resources = view.resources
            transformations.add(RoundedTransformation(
                resources,
                cornerRadius))
        }

        glideRequestBuilder = glideRequestBuilder.apply(options)
        // transform is called only when the list has entries, since a MultiTransformation needs at
        // least one transformation.
        if (transformations.isNotEmpty()) {
            glideRequestBuilder =
                glideRequestBuilder.transform(MultiTransformation(transformations))
        }


        glideRequestBuilder
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(view)

        if (grayscale == true) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)

            val cf = ColorMatrixColorFilter(matrix)
            view.colorFilter = cf
        } else {
            view.clearColorFilter()
        }

    }

}
