/*
 * Converts NotificationChannelConfig to and from a JSON object with Moshi. Reading walks the
 * object once and matches each key to a fixed option index. Each decoded value is kept in a local
 * until the object ends. Required fields are checked twice: for an explicit null while reading,
 * and for absence after the object closes. Writing emits all five keys in a fixed order. The three
 * delegate adapters are resolved once, when the adapter is built, and reused on every call.
 */
package com.lanrezo.online.presentation.notification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class NotificationChannelConfigJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationChannelConfig>() {
    /**
     * Indices 0 to 4 follow this key order and are what the when branches in fromJson match, so
     * reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "image", "title", "description", "linkedChannels")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "image"
    )
    /**
     * MutableSet::class.java and Set both map to java.util.Set, so this type describes a set of
     * strings for linkedChannels.
     */
    private val setOfStringAdapter: JsonAdapter<Set<String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableSet::class.java,
            String::class.java
        ),
        emptySet(), "linkedChannels"
    )

    override fun toString(): String =
        "GeneratedJsonAdapter(NotificationChannelConfig)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): NotificationChannelConfig {
        // Each local stays null until its key is read; a repeated key overwrites the earlier
        // value.
        var id: String? = null
        var image: String? = null
        var title: String? = null
        var description: String? = null
        var linkedChannels: Set<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here, at the reader's current
                // path, rather than later as a missing property.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )
                // image may be absent or null, and both cases leave it null in the result.
                1 -> image = nullableStringAdapter.fromJson(reader)
                2 -> title = (stringAdapter.fromJson(reader)) ?: throw Util.unexpectedNull(
                    "title", "title", reader
                )
                3 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "description", "description", reader
                )
                4 -> linkedChannels = setOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "linkedChannels", "linkedChannels", reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any required key never seen is reported here, checked in order id, title, description,
        // linkedChannels; e.g. {"id":"a","title":"t","description":"d"} fails on linkedChannels.
        return NotificationChannelConfig(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            image = image,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description ?: throw Util.missingProperty(
                "description",
                "description",
                reader
            ),
            linkedChannels = linkedChannels ?: throw Util.missingProperty(
                "linkedChannels",
                "linkedChannels",
                reader
            )
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: NotificationChannelConfig?) {
        // A null value is rejected rather than written as JSON null; the nullSafe() wrapper
        // handles that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("linkedChannels")
        setOfStringAdapter.toJson(writer, value_.linkedChannels)
        writer.endObject()
    }
}
