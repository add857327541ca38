package com.lanrezo.cmplib.repository.api.retrofit

import com.lanrezo.cmplib.domain.privacy.model.PrivacyCcpaConsentRequest
import com.lanrezo.cmplib.domain.privacy.model.PrivacyConsentRequest
import com.lanrezo.cmplib.repository.api.pojo.settings.cookies.CookiesResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Privacy api: saves the consents, whose uuid and consent cookies come back in Set-Cookie headers.
 */
interface PrivacyApi {

    @POST("gdpr/consent")
    fun saveConsent(@Body consent: PrivacyConsentRequest): Observable<Response<Void?>>

    @POST("ccpa/consent")
    fun saveCCPAConsent(@Header("Cookie") cookies: String, @Body consent: PrivacyCcpaConsentRequest): Observable<Response<Void>>

    /**
     * A vendor's cookie disclosures, at the full url the vendor gives.
     */
    @GET
    fun getCookies(@Url url: String): Observable<CookiesResponse>
}
