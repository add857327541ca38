/*
 * Converts CcpaData to and from a JSON object with the single required string key
 * "notAgreeDialogMessage", and uses Moshi's String adapter for the value. fromJson scans all keys,
 * keeps the matching one and skips the rest. It builds CcpaData after endObject, so the required
 * check runs once the whole object has been consumed. toJson writes the one key and refuses a null
 * CcpaData.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CcpaDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CcpaData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notAgreeDialogMessage")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "notAgreeDialogMessage")

    override fun toString(): String = "GeneratedJsonAdapter(CcpaData)"

    override fun fromJson(reader: JsonReader): CcpaData {
        var notAgreeDialogMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For {"notAgreeDialogMessage":null}, this throws before the loop ends. For
                    // {}, the error comes from the missing-property check after endObject.
                    notAgreeDialogMessage =
                            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notAgreeDialogMessage",
                                    "notAgreeDialogMessage", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CcpaData(
                notAgreeDialogMessage = notAgreeDialogMessage ?:
                throw Util.missingProperty("notAgreeDialogMessage", "notAgreeDialogMessage", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CcpaData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notAgreeDialogMessage")
        stringAdapter.toJson(writer, value_.notAgreeDialogMessage)
        writer.endObject()
    }
}
