/*
 * Fetches settings documents keyed by country. In getSettings and getAdsSettings the version is
 * part of the path: for example, version 3 with country gb requests ads-3/gb. The tips, iap and
 * premium routes have fixed prefixes instead. Three calls return a raw JSONObject, which requires
 * a converter for that type.
 */
package com.lanrezo.online.repository.api.retrofit

import com.lanrezo.online.domain.iap.data.IAPData
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig

import io.reactivex.Observable

import org.json.JSONObject

import retrofit2.http.GET
import retrofit2.http.Path

interface SettingsApi {
    @GET("{version}/{country}")
    fun getSettings(@Path("version") version: String, @Path("country") country: String): Observable<JSONObject>

    @GET("ads-{version}/{country}")
    fun getAdsSettings(@Path("version") version: Int, @Path("country") country: String): Observable<JSONObject>

    @GET("tips-12900/{country}")
    fun getTipsAndFeatures(@Path("country") country: String): Observable<JSONObject>

    @GET("iap-3/{country}")
    fun getInAppPurchases(@Path("country") country: String): Observable<IAPData>

    @GET("premium-1/{country}")
    fun getPremiumConfig(@Path("country") country: String): Observable<PremiumPaywallConfig>
}
