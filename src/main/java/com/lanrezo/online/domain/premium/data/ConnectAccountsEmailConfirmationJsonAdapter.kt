/*
 * Reads and writes ConnectAccountsEmailConfirmation as a JSON object with four required string
 * keys through Moshi. fromJson matches each key against options and reads its value with one
 * shared String adapter into a local variable. Once the object is closed, each variable is checked
 * and the data class is built. toJson emits the four keys in a fixed order. Explicit nulls and
 * absent keys both throw, while unknown keys are ignored.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ConnectAccountsEmailConfirmationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConnectAccountsEmailConfirmation>() {
    /**
     * Positions here are the branch numbers in fromJson, caption at 0 through resendEmail at 3, so
     * reordering either side mismatches fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "caption",
            "blockCaption",
            "description",
            "resendEmail",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "caption",
    )

    /**
     * 54 is the exact length: 21 for the prefix, 32 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("ConnectAccountsEmailConfirmation").append(')')
    }

    override fun fromJson(reader: JsonReader): ConnectAccountsEmailConfirmation {
        var caption: String? = null
        var blockCaption: String? = null
        var description: String? = null
        var resendEmail: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once and names the field; if a key repeats, its last value
                // is kept.
                0 -> caption = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "caption",
                    "caption",
                    reader,
                )
                1 -> blockCaption = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "blockCaption",
                    "blockCaption",
                    reader,
                )
                2 -> description = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "description",
                    "description",
                    reader,
                )
                3 -> resendEmail = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "resendEmail",
                    "resendEmail",
                    reader,
                )
                -1 -> {
                    // Skipping both the name and the value consumes an unknown entry entirely,
                    // even a nested object, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing key throws only after the object is fully read; if several are missing,
        // caption is reported first because the checks follow constructor order.
        return ConnectAccountsEmailConfirmation(
            caption = caption ?: throw missingProperty("caption", "caption", reader),
            blockCaption = blockCaption ?: throw missingProperty(
                "blockCaption",
                "blockCaption",
                reader,
            ),
            description = description ?: throw missingProperty(
                "description",
                "description",
                reader,
            ),
            resendEmail = resendEmail ?: throw missingProperty(
                "resendEmail",
                "resendEmail",
                reader,
            ),
        )
    }

    /**
     * A null value is rejected; wrap the adapter with nullSafe to emit a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ConnectAccountsEmailConfirmation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("caption")
        stringAdapter.toJson(writer, value_.caption)
        writer.name("blockCaption")
        stringAdapter.toJson(writer, value_.blockCaption)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("resendEmail")
        stringAdapter.toJson(writer, value_.resendEmail)
        writer.endObject()
    }
}
