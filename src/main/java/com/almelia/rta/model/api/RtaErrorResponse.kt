/*
 * Gson-mapped error response carrying a resubmit flag that defaults to false.
 */
package com.almelia.rta.model.api

import com.google.gson.annotations.SerializedName

data class RtaErrorResponse(
    @SerializedName("resubmit")
    val resubmit: Boolean = false
) : RtaResponse()
