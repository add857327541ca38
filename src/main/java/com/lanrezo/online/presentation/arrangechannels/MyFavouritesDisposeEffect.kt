/*
 * Acts as a Compose disposable-effect result: on disposal it reports the favourites edit only when
 * the view model says the order changed, then schedules a sync.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.DisposableEffectResult
import com.lanrezo.online.presentation.application.services.DeepFetchJobService

internal class MyFavouritesDisposeEffect(
    private val arrangeChannelsViewModel: ArrangeChannelsViewModel,
    private val activity: AppCompatActivity
) : DisposableEffectResult {
    override fun dispose() {
        if (arrangeChannelsViewModel.isFavOrderEdited()) {
            trackEditFavourites(activity)
        }
        // Runs on every disposal, whether or not the order was edited.
        DeepFetchJobService.scheduleSync(true)
    }
}
