/*
 * Retrofit interface for audience lookups and consent calls that identify the user by a client id
 * and an advertiser id. Calls that pass only relative paths go to the configured base URL. Calls
 * whose @GET holds a full URL replace the base URL, and Retrofit still fills their path parameters
 * or appends their query parameters.
 */
package com.lanrezo.online.api.retrofit;

import com.lanrezo.online.api.pojo.lotome.LotameResponse;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface LotameApi {
    /**
     * Relative path on the base URL, where the path segments carry the client and advertiser ids.
     */
    @GET("c={c}/e=app/mid={advertiserId}/pe=y")
    Observable<LotameResponse> getAudienceId(@Path("c") int clientId, @Path("advertiserId") String advertiserId);

    /**
     * The absolute URL replaces the base URL, and c and mid are appended after the fixed consent
     * flags.
     */
    @GET("https://privacy.crwdcntrl.net/consent/set?ca=1&ccd=1&cds=1&cta=1&dt=GAID")
    Observable<ResponseBody> setConsent(@Query("c") int clientId, @Query("mid") String advertiserId);

    @GET("https://bcp.crwdcntrl.net/5/c={c}/e=app/mid={advertiserId}/dt=GAID/b=54605664")
    Observable<ResponseBody> setConsentAdditional(@Path("c") int clientId, @Path("advertiserId") String advertiserId);

    /**
     * Same host and path as setConsent but with different fixed flag values, and the caller
     * supplies c and mid the same way.
     */
    @GET("https://privacy.crwdcntrl.net/consent/set?ca=1&ccd=0&cds=0&cta=0&dt=GAID")
    Observable<ResponseBody> setNoConsent(@Query("c") int clientId, @Query("mid") String advertiserId);

    @GET("https://bcp.crwdcntrl.net/5/c={c}/e=app/mid={advertiserId}/dt=GAID/b=54605662")
    Observable<ResponseBody> setNoConsentAdditional(@Path("c") int clientId, @Path("advertiserId") String advertiserId);
}
