/*
 * Declares Retrofit endpoints for comments, each returning an RxJava Observable that sends its
 * request on subscription. Posting and deleting use form-encoded POSTs, and reads of article and
 * per-user comments page through query values. Other calls fetch reply pages or a comment's
 * redirect data, or cast votes. Some routes are declared more than once and send the same request:
 * the postComment1 overloads and postComment share comment/postMobile, voteUp1 and voteUp share
 * one voting path, and voteDown1 and voteDown share the other.
 */
package com.lanrezo.online.repository.api.retrofit

import com.lanrezo.online.repository.api.dto.pojo.BaseResponse
import com.lanrezo.online.repository.api.dto.pojo.CommentReplyResponse
import com.lanrezo.online.repository.api.dto.pojo.CommentsResponse
import com.lanrezo.online.repository.api.pojo.comments.CommentPositionResponse
import com.lanrezo.online.repository.api.pojo.comments.CommentsForUserResponse
import com.lanrezo.online.repository.api.pojo.comments.ReadCommentsForUserResponse
import com.lanrezo.online.repository.api.pojo.profile.ArrowFactorResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CommentsApi {
    /**
     * A null userAlias, userLocation, message or replyTo is left out of the form body by Retrofit;
     * assetId and authId are always sent.
     */
    @FormUrlEncoded
    @POST("comment/postMobile")
    fun postComment1(
            @Field("assetId") assetId: String,
            @Field("authId") authId: String,
            @Field("userAlias") userName: String?,
            @Field("userLocation") location: String?,
            @Field("message") message: String?,
            @Field("replyTo") replyId: String?,
    ): Observable<BaseResponse>

    /**
     * The same form as the overload above, without a replyTo field.
     */
    @FormUrlEncoded
    @POST("comment/postMobile")
    fun postComment1(
            @Field("assetId") assetId: String,
            @Field("authId") authId: String,
            @Field("userAlias") userName: String?,
            @Field("userLocation") location: String?,
            @Field("message") message: String?,
    ): Observable<BaseResponse>

    @FormUrlEncoded
    @POST("comment/postMobile")
    fun postComment(@FieldMap params: Map<String, String>): Observable<BaseResponse>

    /**
     * Paged with offset and max, so offset 20 with max 10 asks for the ten items after the first
     * twenty; a null sort, order or role is dropped from the query.
     */
    @GET("asset/readcomments/{articleId}")
    fun readComments(
            @Path("articleId") articleId: Long,
            @Query("offset") offset: Int,
            @Query("max") max: Int,
            @Query("sort") sort: String?,
            @Query("order") order: String?,
            @Query("numReplies") numReplies: Int,
            @Query("role") role: String? = null,
    ): Observable<CommentsResponse>

    /**
     * Uses the same paging as readComments, but user is a path segment, and Retrofit throws rather
     * than sending a request if it is null.
     */
    @GET("asset/readmycomments/{articleId}/{user}")
    fun readMyCommentsForArticle(
            @Path("articleId") articleId: Long,
            @Path("user") user: String?,
            @Query("offset") offset: Int,
            @Query("max") max: Int,
            @Query("numReplies") numReplies: Int,
    ): Observable<CommentsResponse>

    @GET("comment/redirect-data/{commentId}")
    fun getCommentPosition(@Path("commentId") commentId: Long): Observable<CommentPositionResponse>

    /**
     * start is sent as a query value alongside the comment id in the path.
     */
    @GET("comment/morereplies/{commentId}")
    fun readMore(
            @Path("commentId") commentId: Long,
            @Query("start") start: Int,
    ): Observable<CommentReplyResponse>

    /**
     * A POST with no body: the comment id in the path is the only input.
     */
    @POST("comment/voteup/{commentId}")
    fun voteUp1(@Path("commentId") commentId: Long): Observable<BaseResponse>

    @POST("comment/votedown/{commentId}")
    fun voteDown1(@Path("commentId") commentId: Long): Observable<BaseResponse>

    /**
     * Deletion is a form POST rather than an HTTP DELETE, and the id is sent as a String, while
     * the voting calls take a Long.
     */
    @FormUrlEncoded
    @POST("comment/deleteMobile")
    fun deleteComment(
            @Field("id") commentId: String,
            @Field("authId") authId: String,
    ): Observable<BaseResponse>

    @POST("comment/voteup/{commentId}")
    fun voteUp(@Path("commentId") commentId: Long): Observable<BaseResponse>

    @POST("comment/votedown/{commentId}")
    fun voteDown(@Path("commentId") commentId: Long): Observable<BaseResponse>

    /**
     * For getUserComments, getUserReadComments and getUserArrowFactor, period is passed through as
     * given; only getUserReadComments also takes an offset for paging.
     */
    @GET("user/comments/{userId}")
    fun getUserComments(
            @Path("userId") userId: String,
            @Query("period") period: String,
    ): Observable<CommentsForUserResponse>

    @GET("user/readcomments/{userId}")
    fun getUserReadComments(
            @Path("userId") userId: String,
            @Query("period") period: String,
            @Query("offset") offset: Int,
    ): Observable<ReadCommentsForUserResponse>

    @GET("user/arrowfactor/{userId}")
    fun getUserArrowFactor(
            @Path("userId") userId: String,
            @Query("period") period: String,
    ): Observable<ArrowFactorResponse>
}
