/*
 * Holds one batch of analytics events together with sender, app and page context, which Gson
 * writes under the short keys set by SerializedName.
 */
package com.almelia.rta.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

/**
 * Every field has a default, so an empty batch has no events, a sentAt of zero and null context.
 */
data class EventBatch(
        @SerializedName("i")
        val uid: JsonObject? = null,
        @SerializedName("app")
        val app: String? = null,
        @SerializedName("ts")
        val sentAt: Long = 0,
        @SerializedName("o")
        val events: List<Event> = LinkedList(),
        @SerializedName("r")
        val previousUrl: String? = null,
        @SerializedName("p")
        val currentUrl: String? = null,
        @SerializedName("v")
        val version: String? = null
)
