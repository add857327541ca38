/*
 * Retrofit interface that downloads tips and features for a country, which is used as the relative
 * path, as a StringResponse.
 */
package com.lanrezo.online.api.retrofit;

import com.lanrezo.online.api.pojo.StringResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * API to download tips and features
 */

public interface TipsAndFeaturesApi {

    @GET("{country}")
    Observable<StringResponse> getTipsAndFeatures(@Path("country") String country);
}
