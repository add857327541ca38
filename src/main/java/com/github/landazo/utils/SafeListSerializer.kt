/*
 * Serializes lists normally but decodes JSON arrays leniently, dropping elements that fail to
 * decode instead of failing the whole list. Encoding and the descriptor come straight from the
 * standard list serializer, so only decoding differs.
 */
package com.github.landazo.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonArray

internal class SafeListSerializer<E>(
    private val elementSerializer: KSerializer<E>
) : KSerializer<List<E>> {

    private val listSerializer = ListSerializer(elementSerializer)

    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun serialize(encoder: Encoder, value: List<E>) {
        listSerializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): List<E> {
        // The cast throws for decoders that are not JSON decoders, and jsonArray throws if the
        // element is not an array, so only JSON arrays are accepted.
        decoder as JsonDecoder
        val jsonArray = decoder.decodeJsonElement().jsonArray

        val resultList = mutableListOf<E>()
        for (jsonElementResult in jsonArray) { // Skipping failing deserialize results - instead of throwing an exception.
            try {
                val deserializedResult = decoder.json.decodeFromJsonElement(elementSerializer, jsonElementResult)
                // Null results are dropped too, so [1, null, 2] with a nullable element serializer
                // yields [1, 2].
                if (deserializedResult != null) resultList.add(deserializedResult)
            } catch (e: SerializationException) {
                // Only SerializationException is caught, so any other exception from an element
                // still aborts the whole decode.
                e.printStackTrace()
                continue
            }
        }
        return resultList
    }
}
