/*
 * Reads and edits profiles, each as a POST of a request object whose result comes back as an
 * Observable. Reading one's own profile takes a BaseAuthorizedRequest and reading a public profile
 * takes a PublicProfileRequest; both parse into UserProfileResponse.
 */
package com.lanrezo.online.repository.api.retrofit

import com.lanrezo.online.repository.api.pojo.profile.BaseAuthorizedRequest
import com.lanrezo.online.repository.api.pojo.profile.PublicProfileRequest
import com.lanrezo.online.repository.api.pojo.profile.UpdateProfile
import com.lanrezo.online.repository.api.pojo.profile.UpdateProfileResponse
import com.lanrezo.online.repository.api.pojo.profile.UserProfileResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface ProfileApi {
    @POST("api/profile/data")
    fun getProfileData(@Body baseAuthorizedRequest: BaseAuthorizedRequest): Observable<UserProfileResponse>

    @POST("api/publicprofile/data")
    fun getPublicProfileData(@Body publicProfileRequest: PublicProfileRequest): Observable<UserProfileResponse>

    @POST("api/profile/edit")
    fun updateProfileData(@Body updateProfile: UpdateProfile): Observable<UpdateProfileResponse>
}
