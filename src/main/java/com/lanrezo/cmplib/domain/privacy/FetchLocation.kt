/*
 * Fetches the edge location and stores country, region and EU flag in the shared prefs; each value
 * falls back to the stored one when the response omits it. The returned Observable runs on the IO
 * scheduler and is cut off after three seconds. Any error becomes a logged Unit, so subscribers
 * never receive an error.
 */
package com.lanrezo.cmplib.domain.privacy

import com.lanrezo.cmplib.dependency.CMPDependencyResolver
import com.lanrezo.cmplib.repository.api.pojo.LocationResponse

import io.reactivex.Observable

import java.util.Locale
import java.util.concurrent.TimeUnit

import timber.log.Timber

class FetchLocation(private val cmpDependencyResolver: CMPDependencyResolver) {

    fun execute(): Observable<Unit> {
        val cmpSharedPrefsManager = cmpDependencyResolver.cmpSharedPrefsManager

        return cmpDependencyResolver.cmpApiManager.getLocationApi().edgeLocation
            .map { lastGeoLocation: LocationResponse ->
                val regionCode =
                    lastGeoLocation.regionCode ?: cmpSharedPrefsManager.lastGeoBlockRegion ?: ""
                // Country falls back to the stored value and then to the device locale's country,
                // so it is never null; region falls back to an empty string.
                val locationCode = lastGeoLocation.country ?: cmpSharedPrefsManager.lastGeoBlockLocation ?: Locale.getDefault().country
                val isInEu = lastGeoLocation.inEU ?: cmpSharedPrefsManager.lastGeoBlockInEU
                cmpSharedPrefsManager.lastGeoBlockLocation = locationCode
                cmpSharedPrefsManager.lastGeoBlockRegion = regionCode
                cmpSharedPrefsManager.lastGeoBlockInEU = isInEu
                Timber.d("Privacy location saved: %s %s", locationCode, regionCode)
            }
            .subscribeOn(cmpDependencyResolver.ioScheduler())
            .timeout(3, TimeUnit.SECONDS)
            .onErrorReturn { t ->
                Timber.e(t)
            }
    }

}
