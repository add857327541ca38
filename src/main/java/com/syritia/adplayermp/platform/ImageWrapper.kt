/*
 * Holds an image either as undecoded bytes or as a decoded BitmapDrawable.
 */
package com.syritia.adplayermp.platform

sealed class ImageWrapper {
    class BitmapDrawable(val bitmap: android.graphics.drawable.BitmapDrawable) : ImageWrapper()
    class Bytes(val bytes: ByteArray) : ImageWrapper()
}
