/*
 * Forwards to the view model, which loads the current media item's image drawable.
 */
package com.lanrezo.online.presentation.podcast.player

import android.content.Context

suspend fun loadCurrentMediaItemImage(model: PodcastPlayerViewModel, context: Context) {
    model.loadImageDrawableCurrentMediaItem(context)
}
