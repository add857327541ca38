/*
 * Retrofit interface using RxJava 2 Observables for email sign-in and sign-out. Login posts email,
 * password and device id as form fields to "session", and logout sends the auth id as a query
 * parameter on a DELETE.
 */
package com.lanrezo.online.repository.api.retrofit;

import com.lanrezo.online.repository.api.pojo.StringResponse;
import com.lanrezo.online.repository.api.pojo.social.MolLoginResponse;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface MolLoginApi {

    @FormUrlEncoded
    @POST("session")
    Observable<MolLoginResponse> login(@Field("email") String email,
                                              @Field("password") String password,
                                              @Field("deviceId") String deviceId);

    /**
     * The auth id goes in the query string, because this DELETE carries no body.
     */
    @DELETE("session/logout")
    Observable<StringResponse> logout(@Query("authId") String authId);
}
