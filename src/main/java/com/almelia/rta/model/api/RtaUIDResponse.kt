package com.almelia.rta.model.api

import com.google.gson.JsonObject

class RtaUIDResponse(var rawJson: JsonObject?) : RtaResponse() {
    /**
     * Merges the contents of the given response into this response
     */
    fun merge(uidResponse: RtaUIDResponse) {
        if (rawJson == null) {
            rawJson = JsonObject()
        }
        // Incoming keys overwrite existing ones; a null source leaves this response unchanged.
        uidResponse.rawJson?.apply {
            this.keySet()
                .forEach { rawJson?.add(it, this[it]) }
        }
    }
}
