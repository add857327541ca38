/*
 * Works out the paywall country from the device locale, uppercases it and saves it as the first
 * activation country before emitting it. Companion helpers read a country from settings, the SIM
 * card or a remote location API. Each helper returns an Option, where a missing value is None.
 */
package com.lanrezo.online.domain.iap

import android.content.Context
import android.telephony.TelephonyManager
import arrow.core.None
import arrow.core.Option
import arrow.core.Option.Companion.fromNullable
import arrow.core.Some
import arrow.core.none
import com.lanrezo.cmplib.repository.api.retrofit.LocationApi
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.presentation.utils.TextUtils
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

class IAPLocationResolver(val dependencyResolver: DependencyResolver) {
    fun resolve(): Observable<Option<String>> {
        // The filter and take(1) make the stream emit at most once. When the locale country is
        // None the stream completes without emitting, so nothing is saved and subscribers get no
        // value.
        return Observable.just(deviceLocaleCountry)
                .filter{it.isDefined()}
                .take(1)
                .map{
                    when(it) {
                        is Some -> Some(it.value.uppercase(Locale.UK))
                        is None -> it
                    }
                }
                .doOnNext{Timber.d(" country is ${it}")}
                .doOnNext{
                    // The save runs on every resolve that emits, overwriting any country stored
                    // earlier.
                    when(it) {
                        is Some -> persistISO(it.value)
                        is None -> {}
                    }
                }
    }

    fun persistISO(country:String){
        dependencyResolver.settingStore.saveFirstActivationCountry(country)
    }

    companion object {
        fun getPersistedCountry(settingStore: SettingsStore):Option<String> = settingStore.getFirstActivationCountry()

        fun getSIMCountryISO(context: Context): Option<String>{
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simCountryISO = telephonyManager.simCountryIso
            // An empty SIM ISO code becomes None.
            if(TextUtils.isEmpty(simCountryISO)) return none()
            return fromNullable(simCountryISO)
        }
        fun getAkamaiEdgeLocation(locationApi: LocationApi): Observable<Option<String>>{
            return locationApi.edgeLocation
                    .map{fromNullable(it.country)}
                    .timeout(2, TimeUnit.SECONDS)
                    .onErrorReturn{
                        Timber.d(it, "Network Error, Using last known Geo location")
                        none()
                    }
        }
        val deviceLocaleCountry: Option<String>
        get() {
            return fromNullable(Locale.getDefault().country)
        }
    }
}
