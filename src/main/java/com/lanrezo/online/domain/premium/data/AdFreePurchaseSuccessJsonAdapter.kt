/*
 * Reads and writes AdFreePurchaseSuccess as a flat JSON object of five string properties. fromJson
 * walks the object once and stores each recognised value in a local. It then checks that every
 * local was filled before calling the constructor. toJson emits caption, description,
 * blockCaption, blockDescription and action in that order. Unrecognised keys in the input are
 * skipped.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdFreePurchaseSuccessJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AdFreePurchaseSuccess>() {
    /**
     * The position of each name here is the number that selectName returns and that the when in
     * fromJson branches on, for example 3 for "blockDescription".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("caption", "description",
            "blockCaption", "blockDescription", "action")

    /**
     * A single shared String adapter handles every property, because all five are unannotated
     * non-null Strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "caption")

    override fun fromJson(reader: JsonReader): AdFreePurchaseSuccess {
        var caption: String? = null
        var description: String? = null
        var blockCaption: String? = null
        var blockDescription: String? = null
        var action: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The same key seen twice is overwritten by the later value. A literal null for any
            // known key fails immediately instead of being treated as missing.
            when (reader.selectName(options)) {
                0 -> caption = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("caption",
                        "caption", reader)
                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description", "description", reader)
                2 -> blockCaption = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "blockCaption", "blockCaption", reader)
                // The fromJson call, then the elvis throw, runs before the local is assigned, so a
                // null leaves the earlier value unused.
                3 -> blockDescription = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("blockDescription", "blockDescription", reader)
                4 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
                        "action", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor arguments run in order, so for input holding only caption and action the
        // first failure is missingProperty for description.
        return AdFreePurchaseSuccess(
                caption = caption ?: throw Util.missingProperty("caption", "caption", reader),
                description = description ?: throw Util.missingProperty("description",
                        "description", reader),
                blockCaption = blockCaption ?: throw Util.missingProperty("blockCaption",
                        "blockCaption", reader),
                blockDescription = blockDescription ?: throw Util.missingProperty(
                        "blockDescription", "blockDescription", reader),
                action = action ?: throw Util.missingProperty("action", "action", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdFreePurchaseSuccess?) {
        // Writing null is refused; a nullable value must go through a null-safe wrapper of this
        // adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to" +
                    " write nullable values.")
        }
        writer.beginObject()
        writer.name("caption")
        stringAdapter.toJson(writer, value_.caption)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("blockCaption")
        stringAdapter.toJson(writer, value_.blockCaption)
        writer.name("blockDescription")
        stringAdapter.toJson(writer, value_.blockDescription)
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.endObject()
    }

    /**
     * 43 equals the 21-character prefix, plus 21 for "AdFreePurchaseSuccess", plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AdFreePurchaseSuccess").append(')')
    }
}
