package com.lanrezo.online.api.retrofit;

import com.lanrezo.online.modules.privacy.data.ConsentBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Privacy / GDPR api.
 */
public interface PrivacyApi {

    /**
     * Saves the given consent.
     *
     * @param cookies
     *            the cookies sent with the request
     * @param consent
     *            the consent to save
     * @return an {@link Observable} emitting the response
     */
    @POST("gdpr/consent")
    Observable<Response<Void>> saveConsent(@Header("Cookie") String cookies, @Body ConsentBody consent);
}
