/*
 * Turns a PlatformImage's raw bytes into a BitmapDrawable on first request and stores the result
 * back into the image. Later calls then return the stored drawable without decoding again.
 */
package com.syritia.adplayermp.platform

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun PlatformImage.getBitmapDrawable(context: Context): BitmapDrawable {
    return when (val wrapper = wrapper) {
        is ImageWrapper.BitmapDrawable -> wrapper.bitmap
        is ImageWrapper.Bytes -> {
            val bitmap = BitmapDrawable(
                context.resources,
                BitmapFactory.decodeByteArray(wrapper.bytes, 0, wrapper.bytes.size)
            )
            // Swapping the wrapper means each image is decoded at most once, and the wrapper stops
            // holding the original bytes.
            this.wrapper = ImageWrapper.BitmapDrawable(bitmap)
            bitmap
        }
    }
}

fun PlatformImage.getDrawable(context: Context): Drawable = getBitmapDrawable(context)
