/*
 * Converts RestorePurchaseSuccessConfig to and from a JSON object with three string fields using
 * Moshi's streaming reader and writer. Reading matches each key against a fixed options table by
 * index, passes each value to one shared String adapter, skips unknown keys, and fails if any
 * field is null or absent. Writing emits all three fields in a fixed order.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RestorePurchaseSuccessConfigJsonAdapter(moshi: Moshi) : JsonAdapter<RestorePurchaseSuccessConfig>() {
    /**
     * The position of each name sets the index that selectName returns (description 0, body 1,
     * signOnButton 2), so changing this order without changing the when branches puts values into
     * the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "body", "signOnButton")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "description")

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter").append('(').append("RestorePurchaseSuccessConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): RestorePurchaseSuccessConfig {
        reader.beginObject()
        var description: String? = null
        var body: String? = null
        var signOnButton: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull here, so a null value and a missing
                // key are reported as different errors.
                0 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                1 -> body = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("body", "body", reader)
                2 -> signOnButton = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signOnButton", "signOnButton", reader)
                -1 -> {
                    // selectName returns -1 for a key outside the table, such as "title"; the name
                    // and its value must both be consumed so that the next hasNext sees the
                    // following key.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        // The checks run only after the whole object is read, so if a key appears twice, the later
        // value is used.
        return RestorePurchaseSuccessConfig(
            description = description ?: throw Util.missingProperty("description", "description", reader),
            body = body ?: throw Util.missingProperty("body", "body", reader),
            signOnButton = signOnButton ?: throw Util.missingProperty("signOnButton", "signOnButton", reader)

        )
    }

    override fun toJson(writer: JsonWriter, value_: RestorePurchaseSuccessConfig?) {
        if (value_ == null) {
            // A non-null adapter wrapped in nullSafe() writes JSON null instead of reaching this
            // throw.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("signOnButton")
        stringAdapter.toJson(writer, value_.signOnButton)
        writer.endObject()
    }
}
