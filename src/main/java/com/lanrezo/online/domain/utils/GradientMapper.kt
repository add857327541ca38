/*
 * Turns gradient data into a rectangular drawable whose linear shader is rebuilt on each resize
 * from density-scaled start and end points, with colors clamped beyond them.
 */
package com.lanrezo.online.domain.utils

import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape

import com.lanrezo.online.domain.premium.data.LinearGradientData
import com.lanrezo.online.presentation.utils.toColor

fun LinearGradientData.asDrawable(resources: Resources): Drawable = PaintDrawable().apply {
    shape = RectShape()

    shaderFactory = object : ShapeDrawable.ShaderFactory() {

        override fun resize(width: Int, height: Int): Shader {
            val density = resources.displayMetrics.density
            // With density 2, a start.x of 10 becomes 20 px; width and height go unused, so the
            // points stay fixed.
            val startX = start.x * density
            val startY = start.y * density
            val endX = end.x * density
            val endY = end.y * density
            val colors = stops.map { it.color.toColor() }.toIntArray()
            // The right side still reads the receiver's stops, as this local is not in scope yet.
            val stops = stops.map { it.position }.toFloatArray()
            val tileMode = Shader.TileMode.CLAMP
            return LinearGradient(startX, startY, endX, endY, colors, stops, tileMode)
        }

    }

}
