/*
 * Works out the user's two-letter country for geoblocking and stores it on MolApplication.
 * startGetLocation first looks for a device location, taking whichever of the fused Google client
 * or the system LocationManager gives one first. It turns that location into a country with
 * Geocoder and then asks the edge location API. Each country found is written to geoblockCountry,
 * so the edge answer, which arrives last, wins. startAkamaiGetLocation runs only the edge step.
 * Device lookups give nothing without fine or coarse location permission, and the edge step falls
 * back to a stored or locale country instead of failing.
 */
package com.lanrezo.online.presentation.application

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.google.android.gms.location.LocationServices
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Locale
import timber.log.Timber

class GetLocation(private val molApplication: MolApplication) {
    fun startGetLocation() {
        // Because of concatWith, the edge request starts only after the device chain finishes, and
        // it runs even when no device location was found. Up to two countries reach doOnNext, for
        // example a geocoded "DE" and then the edge answer. The returned Disposable is not kept,
        // so nothing cancels this work.
        resolveLocation()
                .concatWith(akamaiEdgeLocation().toMaybe())
                .doOnNext { molApplication.geoblockCountry = it }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("GetLocation result %s", it)
                }, {
                    Timber.w(it)
                })
    }

    fun startAkamaiGetLocation() {
        // akamaiEdgeLocation's own doOnNext stores only a real API answer. A fallback country from
        // an error or an empty stream is logged here but not stored.
        akamaiEdgeLocation()
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("startAkamaiGetLocation result %s", it)
                }, {
                    Timber.w(it)
                })
    }

    private fun resolveLocation(): Maybe<String> {
        // locationFromSystem() does its lookup right here, on the calling thread, while the chain
        // is built. merge then subscribes both sources, and firstElement keeps whichever location
        // arrives first and drops the other. If neither source has a location, the Maybe completes
        // empty and no country is produced.
        return locationFromGoogle()
                .mergeWith(locationFromSystem())
                .firstElement()
                .doAfterSuccess { molApplication.userLocation = it }
                .map { locationToCountry(it) }
    }

    /**
     * Get the 2 letter country from the given [Location]
     *
     * @param location [Location] which we found out current location
     * @return 2 letter country
     */
    private fun locationToCountry(location: Location): String {
        val addresses = try {
            // Asks for at most one address. An IOException is logged and treated the same as
            // getting no address.
            Geocoder(molApplication).getFromLocation(location.latitude, location.longitude, 1)
        } catch (e: IOException) {
            Timber.w(e)
            null
        }

        var country: String? = addresses?.firstOrNull()?.countryCode
        Timber.d("Got Geo Coder result %s", country)

        // Reached when geocoding threw, returned an empty list, or gave an address with no country
        // code.
        if (country == null) {
            // Then get fallback by using current user local
            country = Locale.getDefault().country
        }
        return country
    }

    @SuppressLint("CheckResult")
    private fun locationFromSystem(): Maybe<Location> {
        val locationManager = molApplication.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (checkLocationPermission(molApplication)) {
            // Only enabled providers are asked, in the order the manager returns them, and the
            // first non-null last-known fix wins.
            val providers = locationManager.getProviders(true)

            for (provider in providers) {
                try {
                    @Suppress("MissingPermission") val location = locationManager.getLastKnownLocation(provider)
                            ?: continue

                    Timber.d("Got GeoBlock System location %s", location)
                    return Maybe.just(location)
                } catch (e: Exception) {
                    // A provider that throws is logged and skipped, so the remaining providers are
                    // still tried.
                    Timber.w("Failed to get location from provider:  %s", provider)
                }

            }
        }
        return Maybe.empty()
    }

    private fun locationFromGoogle(): Maybe<Location> {

        // The permission is checked when this Maybe is built, not when it is subscribed.
        if (!checkLocationPermission(molApplication)) {
            return Maybe.empty()
        }

        return Observable.create<Location> { em ->
            val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(molApplication)

            @Suppress("MissingPermission") val task = mFusedLocationClient.lastLocation
            // it.result throws when the task failed, and the catch logs that. onComplete is called
            // in every case, so a missing location ends the stream empty instead of leaving merge
            // waiting.
            task.addOnCompleteListener {
                try {
                    val location = it.result
                    if (location != null) {
                        em.onNext(location)
                        Timber.d("Got GeoBlock Google location %s", location)
                    }
                } catch (e: Exception) {
                    Timber.w(e)
                }

                em.onComplete()
            }
        }
                .firstElement()
                .doOnSubscribe { Timber.d("Getting GeoBlock Google location") }
    }

    /**
     * When requesting through akamai return last known location when error occurs
     *
     * @return Single
     */
    private fun akamaiEdgeLocation(): Single<String> {

        val cmpApi = CMPDependencyResolverImpl.getInstance().cmpApiManager
        // doOnNext writes the API's country and region: the setter ignores a null country but
        // stores a null region. The default passed to first for an empty stream is computed when
        // this method is called, not when the stream completes.
        return cmpApi.getLocationApi().edgeLocation
                .doOnNext {
                    molApplication.geoblockCountry = it.country
                    molApplication.geoblockRegion = it.regionCode
                    Timber.d("edge geo  %s %s", it.country, it.regionCode)
                }
                .map { r -> r.country ?: Locale.getDefault().country }
                .onErrorReturn { throwable ->

                    // We don't apply specific error handling since this is final stage of location retrieval
                    Timber.d(throwable, "Network Error, Using last known Geo location")
                    // Falls back to the last stored country, which onCreate restores from shared
                    // prefs, and then to the locale's country.
                    molApplication.geoblockCountry ?: Locale.getDefault().country
                }
                .first(molApplication.geoblockCountry ?: Locale.getDefault().country)
                .doOnSubscribe { Timber.d("Getting GeoBlock Akamai location") }
                .subscribeOn(Schedulers.io())
    }

    companion object {
        private fun checkLocationPermission(context: Context): Boolean {
            // Either fine or coarse permission is enough.
            return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
    }
}
