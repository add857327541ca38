package com.lanrezo.cmplib.repository.api.retrofit

import com.lanrezo.cmplib.domain.privacy.model.PrivacyData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * API to download the privacy config
 */
interface SettingsApi {

    /**
     * The config version (e.g. "android-22.json") is the whole relative path, resolved against the
     * base URL.
     */
    @GET("{configVersion}")
    fun getPrivacy(@Path("configVersion") configVersion: String): Observable<PrivacyData.Builder>
}
