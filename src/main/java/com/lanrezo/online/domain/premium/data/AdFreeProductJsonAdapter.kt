/*
 * Converts AdFreeProduct to and from JSON with Moshi's streaming reader and writer. fromJson
 * collects each known key into a nullable local and builds the object only after the closing
 * brace, so all five keys must appear with non-null values. toJson writes the same five keys in a
 * fixed order.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdFreeProductJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AdFreeProduct>() {
    /**
     * The index order must match the branches in fromJson: selectName gives 0 for "id" through 4
     * for "terms", and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "subtitle",
            "action", "terms")

    /**
     * One String adapter serves all five fields, since each is a plain String with no qualifier
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    override fun fromJson(reader: JsonReader): AdFreeProduct {
        var id: String? = null
        var title: String? = null
        var subtitle: String? = null
        var action: String? = null
        var terms: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and its last value wins; an explicit JSON null for a
            // known key throws at once through unexpectedNull.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                2 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "subtitle", "subtitle", reader)
                3 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
                        "action", reader)
                4 -> terms = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terms",
                        "terms", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its local null, and the fields are checked in order, so
        // {"id":"a","title":"b"} throws missingProperty for subtitle.
        return AdFreeProduct(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
                action = action ?: throw Util.missingProperty("action", "action", reader),
                terms = terms ?: throw Util.missingProperty("terms", "terms", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdFreeProduct?) {
        // Null is rejected outright, so callers that may hold null need a null-safe wrapper around
        // this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("terms")
        stringAdapter.toJson(writer, value_.terms)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact result length: 21 prefix characters, 13 for the class name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AdFreeProduct").append(')')
    }
}
