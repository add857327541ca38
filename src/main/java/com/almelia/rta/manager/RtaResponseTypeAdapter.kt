/*
 * Turns each JSON reply from the RTA api into a response: non-objects become null, objects with an
 * error key become error responses carrying the resubmit flag, and every other object becomes a
 * uid response.
 */
package com.almelia.rta.manager

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.almelia.rta.model.api.RtaErrorResponse
import com.almelia.rta.model.api.RtaResponse
import com.almelia.rta.model.api.RtaUIDResponse

import java.lang.reflect.Type

internal class RtaResponseTypeAdapter : JsonDeserializer<RtaResponse?> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext): RtaResponse? {
        if (!json.isJsonObject) {
            return null
        } else {
            val obj = json.asJsonObject
            if (obj.has("error")) {
                // An error reply needs a boolean resubmit member, which decides whether the batch
                // is sent again.
                return RtaErrorResponse(obj.get("resubmit").asBoolean)
            }
            return RtaUIDResponse(obj)
        }
    }
}
