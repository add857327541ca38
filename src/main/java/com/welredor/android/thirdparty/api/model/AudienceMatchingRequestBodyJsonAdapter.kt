/*
 * Converts AudienceMatchingRequestBody to and from a JSON object with a single identities array.
 * Each element goes through Moshi's List<Identity> adapter. Reading walks the object's names,
 * keeps the last identities value it sees, and skips any other name together with its value. A
 * null or absent identities value makes the parse fail.
 */
package com.welredor.android.thirdparty.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

internal class AudienceMatchingRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AudienceMatchingRequestBody>() {
    /**
     * selectName returns 0 for identities and -1 for any unmatched name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identities")

    private val listOfIdentityAdapter: JsonAdapter<List<Identity>> = moshi.adapter(Types.newParameterizedType(List::class.java, Identity::class.java), emptySet(), "identities")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AudienceMatchingRequestBody {
        var identities: List<Identity>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> identities = listOfIdentityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identities", "identities", reader).also { throw it }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing identities key is an error, not an empty list, so parsing {} throws.
        return AudienceMatchingRequestBody(identities =
                identities
                ?: throw
                Util.missingProperty("identities", "identities", reader).also {
            throw it
        })
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: AudienceMatchingRequestBody?) {
        // Null input throws instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identities")
        listOfIdentityAdapter.toJson(writer, value_.identities)
        writer.endObject()
    }

    /**
     * The initial capacity of 49 equals the 21 + 27 + 1 characters of the returned text.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("AudienceMatchingRequestBody").append(')') }
}
