/*
 * Lets Gson build a VideoChannelData straight from a video object by passing it to the same parser
 * that feed entries use.
 */
package com.lanrezo.online.presentation.home.observables.deserializer.module

import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.gson.ChannelItemTypeAdapter
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class VideoDataJsonDeserializer : JsonDeserializer<VideoChannelData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): VideoChannelData {

        // The cast throws if the element is not a JSON object.
        return ChannelItemTypeAdapter.parseVideo(json as JsonObject, context)
    }
}
