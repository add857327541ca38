// Stand-in for Welredor: the error reporting endpoint.
package com.welredor.android.errorreporting.api

import com.welredor.android.errorreporting.api.model.ReportErrorBody
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface ErrorApi {
    @POST("errors")
    fun reportError(@Body body: ReportErrorBody): Completable
}
