/*
 * Sets up attribution and deep linking through the AppsFlyer SDK for the app process. A deep-link
 * subscriber opens DeeplinkActivity with the received link. A conversion listener copies
 * attribution fields into Firebase Analytics user properties. The SDK is then initialised and
 * started with the developer key from resources. Both listeners are attached before init and start
 * are called.
 */
package com.lanrezo.online.presentation.application

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.lanrezo.online.R
import com.lanrezo.online.presentation.deeplink.DeeplinkActivity
import com.google.firebase.analytics.FirebaseAnalytics

import timber.log.Timber

object AppsFlyerInitialiser {

    fun init(appContext: Context) {
        val appsFlyerKey = appContext.resources.getString(R.string.appsFlyerDevKey)
        val appsFlyer = AppsFlyerLib.getInstance()

        appsFlyer.setAppInviteOneLink("ONELINK_TEMPLATE_ID")
        // The first branded domain in DeeplinkActivity's list serves as the custom link domain.
        appsFlyer.setOneLinkCustomDomain(DeeplinkActivity.APPS_FLYER_BRANDED_DOMAINS[0])
        appsFlyer.subscribeForDeepLink { deepLinkResult ->
            Timber.d("AppsFlyer DeepLink " + deepLinkResult)
            val deepLinkValue = deepLinkResult.getDeepLink().getDeepLinkValue()
            // A result with no deep-link value produces no Uri and opens nothing.
            val deepLinkUri = deepLinkValue?.let { Uri.parse(it) }
            deepLinkUri?.let {
                val intent = Intent(appContext, DeeplinkActivity::class.java)
                // appContext is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
                // start an activity from such a context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = deepLinkUri
                appContext.startActivity(intent)
            }
        }
        appsFlyer.registerConversionListener(appContext, object : AppsFlyerConversionListener {

            override fun onConversionDataSuccess(data: Map<String, Any>?) {
                Timber.v("Appsflyer onConversionDataSuccess " + data)
                // Only media_source, campaign and status are kept, and a null map sets nothing. A
                // missing key passes null, which Firebase treats as clearing that property.
                data?.let {
                    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
                    mFirebaseAnalytics.setUserProperty("appsflyer_media_source", data["media_source"] as String?)
                    mFirebaseAnalytics.setUserProperty("appsflyer_campaign", data["campaign"] as String?)
                    mFirebaseAnalytics.setUserProperty("appsflyer_status", data["status"] as String?)
                }
            }

            override fun onConversionDataFail(error: String?) {
                Timber.v("Appsflyer onConversionDataFail " + error)
            }

            override fun onAppOpenAttribution(data: Map<String, String>?) {
                Timber.v("Appsflyer onAppOpenAttribution " + data)
            }

            override fun onAttributionFailure(error: String?) {
                Timber.v("Appsflyer onAttributionFailure " + error)
            }
        })
        appsFlyer.init(appsFlyerKey, null, appContext)
        appsFlyer.setDebugLog(true)
        // Results of the start request are only logged; a failure does not retry or stop the app.
        appsFlyer.start(appContext, appsFlyerKey, object : AppsFlyerRequestListener {
            override fun onSuccess() {
                Timber.d("Appsflyer sent successfully, got 200 response code from server");
            }

            override fun onError(errorCode: Int, errorDescription: String) {
                Timber.d("Appsflyer failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDescription)
            }
        })
    }
}
