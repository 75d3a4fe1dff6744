/*
 * Picasso transformation that rounds the corners of a loaded image by the given radius in pixels.
 */
package com.torrafen.refactor.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Rounds each corner of a Picasso-loaded image by radius pixels and leaves the area outside the
 * rounded rectangle transparent.
 */
class RoundedCornersTransformation(private val radius: Int) : Transformation {

    /**
     * The source is drawn through a clamped BitmapShader into a new ARGB_8888 bitmap of the same
     * size. Only pixels inside the rounded rectangle are painted. For example, radius 16 on a
     * 200x100 image cuts a 16-pixel arc at each corner.
     */
    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(output).drawRoundRect(
            RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()),
            radius.toFloat(), radius.toFloat(), paint
        )
        // Picasso requires the source to be recycled when a different bitmap is returned. Here
        // output is always newly created, so the source is released once it has been drawn.
        if (output != source) source.recycle()
        return output
    }

    /**
     * The radius is part of the key, so Picasso caches results for different radii separately.
     */
    override fun key(): String = "rounded_corners(radius=$radius)"
}
