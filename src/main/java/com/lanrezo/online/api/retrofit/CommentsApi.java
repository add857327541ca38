/*
 * Retrofit interface for the comment endpoints, each returning an RxJava 1 Observable that
 * performs the request when subscribed. It covers posting comments and replies, voting, reading an
 * asset's comments and further replies, a user's comments and score for a period, and a comment's
 * position data.
 */
package com.lanrezo.online.api.retrofit;

import com.lanrezo.online.api.pojo.comments.CommentPositionResponse;
import com.lanrezo.online.api.pojo.comments.CommentsForUserResponse;
import com.lanrezo.online.api.pojo.profile.ArrowFactorResponse;
import com.lanrezo.online.modules.comment.data.CommentActionResponse;
import com.lanrezo.online.modules.comment.data.CommentsResponse;
import com.lanrezo.online.modules.comment.data.RepliesResponse;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CommentsApi {

    /**
     * Form-encoded post of a top-level comment, sending the asset id, auth id, alias, location and
     * message as form fields.
     */
    @FormUrlEncoded
    @POST("comment/postMobile")
    Observable<CommentActionResponse> postComment1(@Field("assetId") String assetId, @Field("authId") String userToken, @Field("userAlias") String userName, @Field("userLocation") String userLocation, @Field("message") String content);


    /**
     * Overload of postComment1 for replies: it posts to the same endpoint with an extra "replyTo"
     * form field.
     */
    @FormUrlEncoded
    @POST("comment/postMobile")
    Observable<CommentActionResponse> postComment1(@Field("assetId") String assetId, @Field("authId") String userToken, @Field("userAlias") String userName, @Field("userLocation") String userLocation, @Field("message") String content, @Field("replyTo") String replyTo);

    @POST("comment/voteup/{commentId}")
    Observable<CommentActionResponse> voteUp(@Path("commentId") long commentId);

    @POST("comment/votedown/{commentId}")
    Observable<CommentActionResponse> voteDown(@Path("commentId") long commentId);


    /**
     * Posts to the same endpoint as postComment1, but the caller builds the form fields in the
     * map, so the map keys must match the server's field names.
     */
    @FormUrlEncoded
    @POST("comment/postMobile")
    Observable<CommentActionResponse> postComment(@FieldMap HashMap<String, String> data);

    /**
     * Sends the same request as voteUp, a POST to comment/voteup with the id as path segment.
     */
    @POST("comment/voteup/{commentId}")
    Observable<CommentActionResponse> voteUp1(@Path("commentId")  long commentId);

    /**
     * Sends the same request as voteDown.
     */
    @POST("comment/votedown/{commentId}")
    Observable<CommentActionResponse> voteDown1(@Path("commentId")  long commentId);

    @GET("user/comments/{userId}")
    Observable<CommentsForUserResponse> getUserComments(@Path("userId") String authId, @Query("period") String period);

    @GET("user/arrowfactor/{userId}")
    Observable<ArrowFactorResponse> getUserArrowFactor(@Path("userId") String authId, @Query("period") String period);

    /**
     * The fixed rcCache=shout query is part of the path, and Retrofit appends offset, max, sort,
     * order and numReplies after it. For example, offset 20 with max 10 requests the third page of
     * ten.
     */
    @GET("asset/readcomments/{articleId}?rcCache=shout")
    Observable<CommentsResponse> readComments(@Path("articleId") long articleId,
                               @Query("offset") int offset, @Query("max") int max, @Query("sort") String sortField, @Query("order") String order, @Query("numReplies") int repliesCount);

    /**
     * Fetches further replies of one comment, starting at the given index.
     */
    @GET("comment/morereplies/{commentId}")
    Observable<RepliesResponse> readMore(@Path("commentId") long commentId, @Query("start") int start);

    @GET("comment/redirect-data/{commentId}")
    Observable<CommentPositionResponse> getCommentPosition(@Path("commentId") long commentId);
}
