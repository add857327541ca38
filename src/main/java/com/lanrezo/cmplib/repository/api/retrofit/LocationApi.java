package com.lanrezo.cmplib.repository.api.retrofit;

import com.lanrezo.cmplib.repository.api.pojo.LocationResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface LocationApi {

    /**
     * Takes no parameters. The response depends only on the server behind the base URL.
     */
    @GET("locationjson.html")
    Observable<LocationResponse> getEdgeLocation();
}
