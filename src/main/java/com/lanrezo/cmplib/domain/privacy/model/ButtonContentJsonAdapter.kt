/*
 * Converts ButtonContent to and from a JSON object with the keys text, textColor and
 * backgroundColor. Reading matches each name against the options table and fills three locals. It
 * builds the value only after the object is closed, so key order in the input does not matter.
 * Writing always emits all three keys in a fixed order.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Adapter for [ButtonContent].
 */
public class ButtonContentJsonAdapter(moshi: Moshi) : JsonAdapter<ButtonContent>() {
    /**
     * The order here fixes the indices that selectName returns below: text is 0, textColor is 1
     * and backgroundColor is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "textColor",
            "backgroundColor")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "text")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "textColor")

    override fun toString(): String = "GeneratedJsonAdapter(ButtonContent)"

    override fun fromJson(reader: JsonReader): ButtonContent {
        var text: String? = null
        var textColor: String? = null
        var backgroundColor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for text fails here at once, while an absent text is caught
                // after the loop; a repeated key simply overwrites the earlier value.
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                1 -> textColor = nullableStringAdapter.fromJson(reader)
                2 -> backgroundColor = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed, or the next selectName would
                    // land on the unread value instead of a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ButtonContent(
                text = text ?: throw Util.missingProperty("text", "text", reader),
                textColor = textColor,
                backgroundColor = backgroundColor
                )
    }

    override fun toJson(writer: JsonWriter, value_: ButtonContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("textColor")
        nullableStringAdapter.toJson(writer, value_.textColor)
        writer.name("backgroundColor")
        nullableStringAdapter.toJson(writer, value_.backgroundColor)
        writer.endObject()
    }
}
