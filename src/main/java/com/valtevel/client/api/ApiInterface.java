/*
 * Declares the SDK's HTTP endpoints as Retrofit methods, which ApiClient turns into a working
 * service. Every path includes the app's bundle id, and most requests send JSON bodies with
 * caching disabled. Methods returning Call<Void> discard the response body, and those returning
 * ResponseBody leave parsing to the caller.
 */
package com.valtevel.client.api;

import com.valtevel.client.api.model.ApiResponse;
import com.valtevel.client.api.model.BlockRequest;
import com.valtevel.client.api.model.ConfigResponse;
import com.valtevel.client.database.beans.Screenshots;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    @Headers({ "Content-Type: application/json", "Cache-Control: no-cache" })
    @POST("ads/android/{bundleId}")
    Call<ApiResponse> adsRecords(@Path("bundleId") String bundleId, @Body RequestBody body);

    /**
     * A leading slash makes Retrofit resolve the path from the host root rather than under the
     * base URL's path; ApiClient's base URL has no path, so both forms reach the same location.
     */
    @Headers({"Content-Type: application/json", "Cache-Control: no-cache" })
    @POST("/stats/android/{bundleId}")
    Call<ResponseBody> stats(@Path("bundleId") String bundleId, @Body RequestBody body);

    @GET("/ads/android/{bundleId}/{imageHash}/{creativeId}/{adProvider}")
    @Headers("Accept: application/json")
    Call<Void> adProvider(@Path("bundleId") String bundleId, @Path("imageHash") String imageHash, @Path("creativeId") String creativeId, @Path("adProvider") String adProvider);

    @POST("/ads/android/{bundleId}/i")
    @Headers({ "Content-Type: application/json", "Cache-Control: no-cache" })
    Call<ResponseBody> imgRecords(@Path("bundleId") String bundleId, @Body RequestBody body);

    /**
     * androidApiLevel is inserted as decimal text, for example 30 gives
     * config/android/{bundleId}/30/config.json.
     */
    @GET("config/android/{bundleId}/{androidApiLevel}/config.json")
    @Headers({ "Content-Type: application/json", "Cache-Control: no-cache" })
    Call<ConfigResponse> config(@Path("bundleId") String bundleId, @Path("androidApiLevel") int androidApiLevel);

    /**
     * The Screenshots array is serialized to a JSON array by ApiClient's Gson converter.
     */
    @POST("screenshots/android/{bundleId}")
    @Headers({ "Content-Type: application/json", "Cache-Control: no-cache" })
    Call<Void> screenshots(@Path("bundleId") String bundleId, @Body Screenshots[] records);

    @GET("config/android/{bundleId}/blacklist.json")
    Call<ResponseBody> blackListFile(@Path("bundleId") String bundleId);

    /**
     * pg-iv and pg-s carry the IV and the random string that Valtevel.submitComplaint used for
     * encryption; the body is already the encrypted text with its own media type.
     */
    @POST("/complaints/android/{bundleId}")
    Call<ResponseBody> complaints(@Header("pg-iv") String pgIv, @Header("pg-s") String pgS, @Path("bundleId") String bundleId, @Body RequestBody body);

    @POST("/events/android/{bundleId}/{type}")
    @Headers("Content-Type: application/json")
    Call<Void> sendEventInfo(@Path("bundleId") String bundleId, @Path("type") String type, @Body RequestBody body);

    @POST("event/android/{bundleId}/block")
    Call<ConfigResponse> block(@Path("bundleId") String bundleId, @Body BlockRequest body);
}
