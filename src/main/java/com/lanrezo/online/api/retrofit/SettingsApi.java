/*
 * Retrofit interface that downloads settings for a country, which is used as the relative path,
 * and wraps them in a StringResponse.
 */
package com.lanrezo.online.api.retrofit;

import com.lanrezo.online.api.pojo.StringResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * API to download settings
 */

public interface SettingsApi {

    @GET("{country}")
    Observable<StringResponse> getSettings(@Path("country") String country);
}
