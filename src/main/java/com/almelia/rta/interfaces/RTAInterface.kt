/*
 * Retrofit contract that POSTs an event batch as the request body and returns the response as an
 * Observable.
 */
package com.almelia.rta.interfaces

import com.almelia.rta.model.EventBatch
import com.almelia.rta.model.api.RtaResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface RTAInterface {

  /**
   * Retrofit resolves a leading slash against the host root, so any path in the base URL is
   * dropped.
   */
  @POST("/s/sa")
  fun sendBatch(@Body eventBatch: EventBatch): Observable<RtaResponse>

}
