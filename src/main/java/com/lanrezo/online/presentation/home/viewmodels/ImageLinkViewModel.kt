/*
 * Reports image-link advert events to the tracking framework. A view event is sent at most once
 * per view model instance. A click event is sent on the IO dispatcher, and then the caller's
 * action runs on the main thread after a short pause. The only state is the flag that suppresses
 * repeat view events.
 */
package com.lanrezo.online.presentation.home.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.presentation.home.pojo.ImageLinkModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageLinkViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set on the first visibility report and never reset, so later calls for any module, even a
     * different one, send nothing.
     */
    private var visibilityTracked = false

    fun imageLinkVisible(imageLinkModule: ImageLinkModule)
    {
        if (!visibilityTracked) {
            visibilityTracked = true
            TrackEvent.create("trackAdvertView").local("advert_id", imageLinkModule.id.toString())
                .local("advert_url", imageLinkModule.url)
                .build().fire(getApplication<Application>())
        }
    }

    /**
     * The callback is skipped if viewModelScope is cancelled before the 500 ms delay ends, because
     * delay is cancellable.
     */
    fun imageLinkClicked(imageLinkModule: ImageLinkModule, externalAction: () -> Unit)
    {
        // Track the click on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            TrackEvent.create("trackAdvertClick").local("advert_id", imageLinkModule.id.toString())
                .local("advert_url", imageLinkModule.url)
                .build().fire(getApplication<Application>())

            // Wait a little before running the callback.
            delay(ANALYTICS_DELAY_BEFORE_BACKGROUND)

            // Run the callback on the main dispatcher.
            withContext(Dispatchers.Main) {
                externalAction()
            }
        }
    }

    companion object
    {
        // Delay between tracking the click and running the callback.
        private const val ANALYTICS_DELAY_BEFORE_BACKGROUND = 500L
    }
}
