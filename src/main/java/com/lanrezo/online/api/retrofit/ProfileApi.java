/*
 * Retrofit interface for profile endpoints. Each sends its request object as a JSON body in a POST
 * and returns an RxJava 1 Observable of the parsed response.
 */
package com.lanrezo.online.api.retrofit;

import com.lanrezo.online.api.pojo.profile.BaseAuthorizedRequest;
import com.lanrezo.online.api.pojo.profile.PublicProfileRequest;
import com.lanrezo.online.api.pojo.profile.UpdateProfile;
import com.lanrezo.online.api.pojo.profile.UpdateProfileResponse;
import com.lanrezo.online.api.pojo.profile.UserProfileResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ProfileApi {
    @POST("profile/edit")
    Observable<UpdateProfileResponse> updateProfileData(@Body UpdateProfile updateProfile);


    /**
     * Reading profile data is also a POST, because the authorization details travel in the
     * BaseAuthorizedRequest body and not in the URL.
     */
    @POST("profile/data")
    Observable<UserProfileResponse> getProfileData(@Body BaseAuthorizedRequest request);

    @POST("publicprofile/data")
    Observable<UserProfileResponse> getPublicProfileData(@Body PublicProfileRequest request);
}
