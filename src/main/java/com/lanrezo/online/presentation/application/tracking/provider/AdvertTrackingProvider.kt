/*
 * Puts the advertising ID into the tracking data. When an install referrer was stored, it also
 * adds campaign fields parsed from that referrer's query string. Nothing is added if either
 * argument is null.
 */
package com.lanrezo.online.presentation.application.tracking.provider

import android.content.Context
import android.net.UrlQuerySanitizer
import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider
import co.uk.almelia.android.framework.tracking.provider.ProviderData
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager

class AdvertTrackingProvider : DynamicTrackingProvider() {

    private val advertID = "advertID"
    private val campaignSource = "campaignSource"
    private val campaignMedium = "campaignMedium"
    private val campaignContent = "campaignContent"
    private val appDownloadSource = "app_download_source"

    override fun createNew(context: Context?, providerData: ProviderData?) {
        if (context != null && providerData != null) {
            val sharedPrefsManager = SharedPrefsManager.newInstance(context)
            val installReferrer = sharedPrefsManager.installReferrer
            providerData.with(advertID, DependencyResolverImpl.getInstance().advertisingId)
            if (installReferrer != null) {
                val uqs = UrlQuerySanitizer()
                // Allowing unregistered parameters lets getValue return the utm values. For a
                // referrer of utm_source=google&utm_medium=cpc, campaignSource becomes google and
                // campaignMedium becomes cpc. A key that is missing gives null.
                uqs.setAllowUnregisteredParamaters(true)
                uqs.parseQuery(installReferrer)

                providerData.with(campaignSource, uqs.getValue("utm_source"))
                providerData.with(campaignMedium, uqs.getValue("utm_medium"))
                providerData.with(campaignContent, sharedPrefsManager.dtId)
                providerData.with(appDownloadSource, installReferrer)
            }
        }
    }
}
