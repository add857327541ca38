/*
 * Gets the install referrer string from the Play install referrer service through
 * updateInstallReferrer, or from a broadcast through processReferrer, and stores it in
 * SharedPrefsManager. When the dtIdPassBack feature is on and the referrer's utm_content value
 * starts with "APPIA" and differs from the saved dtId, that value and the advertising ID are sent
 * to an external install endpoint over OkHttp. The dtId is saved only after a 200 response, so a
 * failed send is repeated the next time a referrer with the same value is processed.
 */
package com.lanrezo.online.presentation.application.tracking.referrer

import android.content.Context
import android.net.UrlQuerySanitizer
import arrow.core.Some
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class InstallReferrerTracking(
    val context: Context
) {
    /**
     * Collects the subscription that reads the referrer in the background.
     */
    private val disposable = CompositeDisposable()
    /**
     * Built once per instance. Every result of connection setup ends the connection.
     */
    private val referrerClient: InstallReferrerClient = InstallReferrerClient.newBuilder(context).build()

    fun updateInstallReferrer() {
        try {
            // Binding can throw, and the catch below logs that instead of crashing.
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        // Reading the referrer is a blocking call, so it runs on the io scheduler.
                        // The connection is ended after success and after failure.
                        disposable.add(Single.fromCallable {
                            val response = referrerClient.installReferrer
                            processReferrer(context, response.installReferrer)
                        }.subscribeOn(Schedulers.io())
                            .subscribe({
                                referrerClient.endConnection()
                            }, { e ->
                                Timber.w(e, "Failed to get referrer")
                                referrerClient.endConnection()
                            })
                        )
                    } else {
                        // A non-OK code skips the read and just closes the connection.
                        Timber.d("InstallReferrerTracking - error($responseCode)")
                        referrerClient.endConnection()
                    }
                }
                // A disconnect is ignored and no reconnect is attempted.
                override fun onInstallReferrerServiceDisconnected() {

                }
            })
        } catch (e: Exception) {
            Timber.e(e, "Failed to bind Install Referrer service")
        }
    }

    companion object {
        fun processReferrer(context: Context, installReferrer: String?) {
            // Null, or the value with both utm fields "(not set)", counts as absent, and nothing
            // is stored.
            if (installReferrer == null || installReferrer == "utm_source=(not%20set)&utm_medium=(not%20set)") {
                Timber.d("InstallReferrerTracking not set")
            } else {
                Timber.d("InstallReferrerTracking %s", installReferrer)

                val sharedPreferences = SharedPrefsManager.newInstance(context)
                // Stored before the feature check, so the referrer is kept even when the pass-back
                // is off.
                sharedPreferences.installReferrer = installReferrer

                processDigitalTurbineReferrer(
                    sharedPreferences,
                    installReferrer
                )
            }
        }

        private fun processDigitalTurbineReferrer(
            sharedPreferences: SharedPrefsManager,
            installReferrer: String
        ) {

            if (!DependencyResolverImpl.getInstance().globalSettings.checkFeatureStatus("dtIdPassBack")) {
                return
            }

            val urlQuerySanitizer = UrlQuerySanitizer()
            // Lets utm_content be read without registering it first. Example:
            // "utm_source=x&utm_content=APPIA7" gives dtId "APPIA7".
            urlQuerySanitizer.setAllowUnregisteredParamaters(true)
            urlQuerySanitizer.parseQuery(installReferrer)

            // Read once here, then compared on each emission of the advertising info.
            val savedDtId = sharedPreferences.dtId
            val dtId = urlQuerySanitizer.getValue("utm_content")

            // Each emission is an optional advertising info value. Errors from the observable are
            // logged with Timber.w.
            DependencyResolverImpl.getInstance().advertInfoObservable.subscribe({ advertisingId ->
                Timber.d(
                    "DigitalTurbine Referrer tracking: dtId=%s savedDtId=%s advertisingId=%s - check preconditions",
                    dtId,
                    savedDtId,
                    advertisingId
                )

                // A missing utm_content, another prefix or a dtId that was already sent ends the
                // work here.
                if (dtId != null && dtId.startsWith("APPIA") && savedDtId != dtId) {
                    // Reduces the info to its id, and the request goes out only when that id is
                    // present.
                    val mappedAdvertisingId = advertisingId.flatMap {
                        Some(it.id)
                    }
                    if (mappedAdvertisingId.isDefined()) {
                        val finalAdvertisingId = mappedAdvertisingId.orNull()
                        Timber.d(
                            "DigitalTurbine Referrer tracking: dtId=%s advertisingId=%s - sending...",
                            dtId,
                            advertisingId
                        )

                        // A new client is built for each send. The call is enqueued, so the
                        // callbacks run on an OkHttp thread.
                        OkHttpClient.Builder()
                            .addInterceptor(HttpLoggingInterceptor())
                            .build().newCall(
                                Request.Builder()
                                    .get()
                                    .url("https://convs.appia.com/v2/installAd.jsp?packageName=com.lanrezo.online&aaid=$finalAdvertisingId&referrer=$dtId")
                                    .build()
                            ).enqueue(object : Callback {
                                override fun onFailure(call: Call, e: IOException) {
                                    Timber.w(
                                        e,
                                        "DigitalTurbine Referrer tracking: dtId=%s advertisingId=%s - FAILED",
                                        dtId,
                                        advertisingId
                                    )
                                }

                                override fun onResponse(call: Call, response: Response) {
                                    // Only status 200 counts as success, so other 2xx codes leave
                                    // the dtId unsaved.
                                    if (response.code == 200) {
                                        Timber.d(
                                            "DigitalTurbine Referrer tracking: dtId=%s advertisingId=%s - 200 received, saving",
                                            dtId,
                                            advertisingId
                                        )
                                        // Saving the dtId stops later sends for the same value.
                                        sharedPreferences.dtId = dtId
                                    } else {
                                        Timber.d(
                                            "DigitalTurbine Referrer tracking: dtId=%s advertisingId=%s - %s received",
                                            dtId,
                                            advertisingId,
                                            response.code
                                        )
                                    }
                                    // The response is closed on both branches.
                                    response.close()
                                }
                            })
                    }

                }
            }, Timber::w)
        }
    }
}
