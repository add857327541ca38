package com.lanrezo.online.repository.api.retrofit

import com.lanrezo.online.repository.api.pojo.ArticlesResponse
import com.lanrezo.online.repository.api.pojo.DiffArticlesResponse
import com.lanrezo.online.repository.api.pojo.ItemsContentValues

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The channel feed read as content-provider rows (Gson, ArticlesResponseDeserializer and
 * ArticleContentValuesTypeAdapter40), for RxFetchChannel.
 */
interface MolApi {
    @GET
    fun getChannelObservable(
            @Url channelPath: String,
            @Query("sortType") sortType: String,
            @Query("size") size: Int,
            @Query("flags") flags: String,
            @Query("deviceType") deviceType: String,
    ): Observable<ArticlesResponse>

    @GET
    fun getChannelDiffObservable(
            @Url diffPath: String,
            @Query("sortType") sortType: String,
            @Query("size") size: Int,
            @Query("flags") flags: String,
            @Query("deviceType") deviceType: String,
    ): Observable<DiffArticlesResponse>

    @GET("article/{articleId}")
    fun getSingleArticleObservable(@Path("articleId") articleId: Long): Observable<ItemsContentValues>
}
