/*
 * Retrofit endpoints for content: channels, topics, articles, shows, related videos, search,
 * trends, URL resolving, reply-push registration and spiked articles. Most calls return a Single
 * or Observable of a parsed DTO. resolveUrl and registerForCommentReplies wrap the result in
 * Response, so the caller reads the HTTP status itself. The companion holds string values named
 * for device types and a flag.
 */
package com.lanrezo.online.repository.api.retrofit

import com.lanrezo.online.domain.settings.entities.AnalyticsMappingResponse
import com.lanrezo.online.presentation.deeplink.ResolveData
import com.lanrezo.online.repository.api.dto.ArticleHeaderResponse
import com.lanrezo.online.repository.api.dto.ArticleItemResponse
import com.lanrezo.online.repository.api.dto.ChannelResponseDto
import com.lanrezo.online.repository.api.pojo.RelatedVideosResponse
import com.lanrezo.online.repository.api.pojo.SpikedResponse
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent
import com.lanrezo.online.repository.api.pojo.comments.CommentReplyNotificationRequest
import com.lanrezo.online.repository.api.pojo.search.SearchResponse
import com.lanrezo.online.repository.api.pojo.search.TrendsResponse
import com.lanrezo.online.repository.api.pojo.settings.TopicsData

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface MolChannelArticlesApi {
    @GET
    fun fetchChannel(
            @Url channelRoute: String,
            @Query("flags") flags: String?,
            @Query("deviceType") deviceType: String,
            @Query("size") size: Int? = null,
            @Query("variant") variant: String? = null,
    ): Single<ChannelResponseDto>

    /**
     * encoded = true leaves slashes in seriesId unescaped, so a value like 12/34 becomes two path
     * segments under show/.
     */
    @GET("show/{showIdEpisode}")
    fun getEpisodeDetails(@Path(value = "showIdEpisode", encoded = true) seriesId: String): Single<MediaEpisodeContent>

    /**
     * Unlike getEpisodeDetails, series_id is percent-encoded here, so a slash in it stays inside
     * one segment.
     */
    @GET("show/{series_id}")
    fun getShowDetails(@Path("series_id") seriesId: String): Single<PodcastDetailsContent>

    @GET("topic/{topic}")
    fun getTopic(
            @Path("topic") topic: String,
            @Query("flags") flags: String,
            @Query("deviceType") deviceType: String,
    ): Single<ChannelResponseDto>

    @GET("settings/global/topics")
    fun getTopics(): Observable<TopicsData>

    @GET("settings/global/analytics")
    fun getAnalytics(): Observable<AnalyticsMappingResponse>

    /**
     * fetchArticle and fetchArticleHeader call the same path; they differ only in the optional
     * flags query and the type the body is parsed into.
     */
    @GET("article/{articleId}")
    fun fetchArticle(
            @Path("articleId") articleId: Long,
            @Query("flags") flags: String? = null,
    ): Single<ArticleItemResponse>

    @GET("article/{articleId}")
    fun fetchArticleHeader(@Path("articleId") articleId: Long): Single<ArticleHeaderResponse>

    @GET("related/video/{video}")
    fun fetchRelatedVideos(@Path("video") videoId: Long): Single<RelatedVideosResponse>

    @GET("search")
    fun search(
            @Query("q") query: String,
            @Query("size") size: Int,
            @Query("offset") offset: Int,
    ): Observable<SearchResponse>

    @GET("search/landing/{region}")
    fun trends(@Path("region") region: String): Observable<TrendsResponse>

    /**
     * Wrapped in Response, so non-2xx replies arrive as values rather than as errors;
     * ResolveApi.gamesResolveApi calls the same path with a different result type.
     */
    @GET("channel/resolve")
    @JvmSuppressWildcards
    fun resolveUrl(@Query("url") url: String): Observable<Response<ResolveData>>

    /**
     * The leading slash makes this path resolve from the host root and drop any path part of the
     * base URL; Response<Void> carries status and headers only.
     */
    @POST("/native/4.0/push/register")
    @JvmSuppressWildcards
    fun registerForCommentReplies(@Body notificationData: CommentReplyNotificationRequest): Observable<Response<Void>>

    /**
     * sinceDays becomes the last path segment: 7 requests spiked/7.
     */
    @GET("spiked/{days}")
    fun getSpikedArticles(@Path("days") sinceDays: Int): Observable<SpikedResponse>

    companion object {
        const val DEVICE_TYPE_TABLET = "tablet2"
        const val DEVICE_TYPE_PHONE = "phone"
        const val FLAG_PUFFS = "includePuffs"
    }
}
