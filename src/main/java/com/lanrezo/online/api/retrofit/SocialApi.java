/*
 * Retrofit interface for social sign-in. It posts a login or register request body, and both
 * endpoints answer with the same MolLoginResponse type.
 */
package com.lanrezo.online.api.retrofit;

import com.lanrezo.online.api.pojo.social.LoginRequest;
import com.lanrezo.online.api.pojo.social.MolLoginResponse;
import com.lanrezo.online.api.pojo.social.RegisterRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SocialApi {

    @POST("user/social_login")
    Observable<MolLoginResponse> login(@Body LoginRequest request);

    @POST("user/social_register")
    Observable<MolLoginResponse> register(@Body RegisterRequest request);
}
