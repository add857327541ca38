/*
 * Converts IAPFeedback to and from a JSON object through Moshi, sharing one string adapter for all
 * three properties. Reading matches each name by index against the option list, rejects an
 * explicit null at once, skips unknown names, and after the object closes throws for any of email,
 * subject or type that never appeared. Writing emits the three names in a fixed order.
 */
package com.lanrezo.online.domain.iap.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class IAPFeedbackJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<IAPFeedback>() {
    /**
     * Positions 0, 1 and 2 map to email, subject and type in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "subject", "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "email")

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): IAPFeedback? {
        // A repeated name overwrites the earlier value, so the last occurrence wins.
        var email: String? = null
        var subject: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }
                1 -> {
                    subject = stringAdapter.fromJson(reader)
                    if (subject == null) {
                        throw Util.unexpectedNull("subject", "subject", reader)
                    }
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any holder still null here was absent from the input and triggers a missing-property
        // error naming it.
        return IAPFeedback(
                email = email ?: throw Util.missingProperty("email", "email", reader),
                subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun toJson(writer: JsonWriter, value_: IAPFeedback?) {
        // A null value is rejected here; wrap the adapter with nullSafe to write nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * Capacity 33 matches the result length: 21 prefix characters, 11 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("IAPFeedback").append(')')
    }
}
