/*
 * Builds a Retrofit implementation of RTAInterface for one base URL, with Gson conversion and
 * RxJava2 call adapters. Each call creates a fresh OkHttp client, Gson instance and Retrofit, so
 * RTAClient's two endpoints share none of them.
 */
package com.almelia.rta.manager

import com.google.gson.GsonBuilder
import com.almelia.rta.interfaces.RTAInterface
import com.almelia.rta.model.api.RtaResponse
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object APIManager {

  fun createApi(url: String): RTAInterface {
    val httpLogger = HttpLoggingInterceptor()
    // At level NONE the interceptor stays installed but logs nothing.
    httpLogger.level = HttpLoggingInterceptor.Level.NONE

    // Gson parses RtaResponse with its own adapter and skips fields the exclusion strategy
    // rejects.
    val gson = GsonBuilder()
      .registerTypeAdapter(RtaResponse::class.java, RtaResponseTypeAdapter())
      .setExclusionStrategies(AnnotationExclusionStrategy())
      .create()

    val retrofit = Retrofit.Builder()
      .client(OkHttpClient.Builder()
        .addInterceptor(httpLogger)
        .build())
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .baseUrl(url)
      .build()

    return retrofit.create(RTAInterface::class.java)
  }
}
