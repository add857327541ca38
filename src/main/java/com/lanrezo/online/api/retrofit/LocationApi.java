/*
 * Retrofit interface with one GET that reads the edge location JSON from the base URL.
 */
package com.lanrezo.online.api.retrofit;

import com.lanrezo.online.api.pojo.LocationResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface LocationApi {

    @GET("locationjson.html")
    Observable<LocationResponse> getEdgeLocation();
}
