/*
 * Java-callable wrappers around Coil: one runs an image request on the calling thread and returns
 * its drawable or throws its error, the other cancels an ImageView's request without letting
 * failures escape.
 */
package com.lanrezo.online.domain.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import coil.ImageLoader
import coil.executeBlocking
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.util.CoilUtils

import timber.log.Timber

/**
 * Static helpers for loading and clearing images with Coil.
 */
object ImageLoaderCompat {

    @JvmStatic
    @Throws(InterruptedException::class)
    fun getBlocking(imageLoader: ImageLoader, request: ImageRequest): Drawable =
        when (val result: ImageResult = imageLoader.executeBlocking(request)) {
            is SuccessResult -> result.drawable
            is ErrorResult -> throw result.throwable
        }

    @JvmStatic
    fun clearSafely(context: Context?, imageView: ImageView?) {
        try {
            // A null imageView throws here and, like any exception from dispose, is only logged at
            // debug level.
            CoilUtils.dispose(imageView!!)
        } catch (e: Exception) {
            Timber.d(e, "Coil is trying to crash us")
        }
    }

}
