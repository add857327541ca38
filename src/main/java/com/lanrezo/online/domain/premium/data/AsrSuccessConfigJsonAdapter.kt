/*
 * Converts between a JSON object and AsrSuccessConfig with Moshi for seven required fields: five
 * strings and two string lists. fromJson walks the object's keys and matches each one against
 * options. It hands each value to one of two delegate adapters, both resolved once from the Moshi
 * instance at construction. toJson writes the same keys in a fixed order through the same
 * delegates. A null value fails at once, an absent key fails only after the whole object is read,
 * and unknown keys are skipped, so extra fields in the input do not stop parsing.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AsrSuccessConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AsrSuccessConfig>() {
    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson; swapping two entries would silently store values in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "caption",
            "description",
            "blockCaption",
            "blockDescription",
            "bullets",
            "icons",
            "action",
        )

    /**
     * One String adapter serves all five string fields; the name passed is only the first field
     * that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "caption",
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "bullets",
    )

    /**
     * The capacity 38 is the exact output length: 21 characters for the "GeneratedJsonAdapter("
     * prefix, 16 for "AsrSuccessConfig" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AsrSuccessConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): AsrSuccessConfig {
        // Each field starts as null, so after the loop a null means the key never appeared; a
        // repeated key overwrites the earlier value, so the last one wins.
        var caption: String? = null
        var description: String? = null
        var blockCaption: String? = null
        var blockDescription: String? = null
        var bullets: List<String>? = null
        var icons: List<String>? = null
        var action: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any field throws here, naming the field and the
                // reader's path, instead of being treated as an absent key.
                0 -> caption = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "caption",
                    "caption",
                    reader,
                )
                1 -> description = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "description",
                    "description",
                    reader,
                )
                2 -> blockCaption = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "blockCaption",
                    "blockCaption",
                    reader,
                )
                3 -> blockDescription = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "blockDescription",
                    "blockDescription",
                    reader,
                )
                // An empty array is accepted and gives an empty list; only null is rejected.
                4 -> bullets = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "bullets",
                    "bullets",
                    reader,
                )
                5 -> icons = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "icons",
                    "icons",
                    reader,
                )
                6 -> action = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "action",
                    "action",
                    reader,
                )
                -1 -> {
                    // Unrecognised keys come back as -1; skipping both the name and the whole
                    // value, nested objects or arrays included, leaves the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The required-field checks run only after endObject, so the object is fully consumed
        // first; if several keys are missing, the exception names the first in constructor order,
        // for example caption before action.
        reader.endObject()
        return AsrSuccessConfig(
            caption = caption ?: throw missingProperty("caption", "caption", reader),
            description = description ?: throw missingProperty(
                "description",
                "description",
                reader,
            ),
            blockCaption = blockCaption ?: throw missingProperty(
                "blockCaption",
                "blockCaption",
                reader,
            ),
            blockDescription = blockDescription ?: throw missingProperty(
                "blockDescription",
                "blockDescription",
                reader,
            ),
            bullets = bullets ?: throw missingProperty("bullets", "bullets", reader),
            icons = icons ?: throw missingProperty("icons", "icons", reader),
            action = action ?: throw missingProperty("action", "action", reader),
        )
    }

    /**
     * Writing a null config throws; callers that need a JSON null must use the nullSafe wrapper,
     * as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: AsrSuccessConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in this fixed order whatever order they were read in.
        writer.beginObject()
        writer.name("caption")
        stringAdapter.toJson(writer, value_.caption)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("blockCaption")
        stringAdapter.toJson(writer, value_.blockCaption)
        writer.name("blockDescription")
        stringAdapter.toJson(writer, value_.blockDescription)
        writer.name("bullets")
        listOfStringAdapter.toJson(writer, value_.bullets)
        writer.name("icons")
        listOfStringAdapter.toJson(writer, value_.icons)
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
