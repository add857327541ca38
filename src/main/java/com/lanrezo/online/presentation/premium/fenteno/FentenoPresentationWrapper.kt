/*
 * Fetches the Fenteno presentation for a placement and reports through the callback whether a
 * full-screen view loaded, was cancelled or closed, or the app should use its own paywall.
 */
package com.lanrezo.online.presentation.premium.fenteno

import android.content.Context
import com.lanrezo.online.dependency.DependencyResolverImpl
import io.fenteno.ext.PLYPresentationType
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.ext.Fenteno
import timber.log.Timber

object FentenoPresentationWrapper {
    fun showPlacement(context: Context, placementId: String, callback: (FentenoResult) -> Unit) {
        // With the flag off the caller gets Cancel, not an error.
        if (!DependencyResolverImpl.instance.mvtManager.isFentenoEnabled) {
            callback(FentenoResult.Cancel)
            return
        }
        // An error or CLIENT type means the client paywall; a null presentation without an error
        // passes this check, skips buildView and reports ViewFailedToLoad.
        Fenteno.fetchPresentation(placementId) { presentation, error ->
            if (error == null && presentation?.type != PLYPresentationType.CLIENT) {
                presentation?.buildView(
                    context,
                    PLYPresentationProperties(
                        isFullscreen = true,
                        onClose = {
                            callback(FentenoResult.Close)
                        }
                    )
                ) { result, plan ->
                    Timber.d("Fenteno - result $result")
                    // Only CANCELLED is reported, and it can follow Loaded, so callers may receive
                    // more than one result.
                    when (result) {
                        PLYProductViewResult.CANCELLED -> callback(FentenoResult.Cancel)
                        else -> { /* do nothing */
                        }
                    }
                }?.also { view ->
                    callback(
                        FentenoResult.Loaded(
                            view,
                            presentation.getGaFentenoVariant()
                        )
                    )
                } ?: run {
                    callback(FentenoResult.Error(FentenoError.ViewFailedToLoad))
                }
            } else {
                callback(FentenoResult.Error(FentenoError.UseClientPaywall))
            }
        }
    }
}
