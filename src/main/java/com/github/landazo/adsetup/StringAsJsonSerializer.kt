/*
 * Makes a value travel in JSON as a string that holds the value's own JSON text, using the wrapped
 * serializer for the inner text. Both directions need a JSON encoder or decoder, because the casts
 * throw for other formats.
 */
package com.github.landazo.adsetup

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.jsonPrimitive

/**
 * Serializes T objects to raw string JSON and T from string JSON.
 */
internal open class StringAsJsonSerializer<T>(
    private val serializer: KSerializer<T>
) : KSerializer<T> {

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): T {
        decoder as JsonDecoder
        // The element must be a primitive, so a field holding "{\"a\":1}" yields the text {"a":1}.
        val jsonString = decoder.decodeJsonElement().jsonPrimitive.content
        return decoder.json.decodeFromString(serializer, jsonString)
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder as JsonEncoder
        // The inner JSON text is then written as one escaped string.
        val jsonString = encoder.json.encodeToString(serializer, value)
        return encoder.encodeString(jsonString)
    }
}
