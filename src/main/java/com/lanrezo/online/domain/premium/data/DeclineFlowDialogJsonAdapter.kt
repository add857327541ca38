/*
 * Converts a DeclineFlowDialog to and from a JSON object with the keys title, message, confirm and
 * dismissLanding, using Moshi. fromJson reads the keys in any order. It matches each name against
 * options by index and passes the value to a String or Boolean adapter that was fetched once from
 * the Moshi instance at construction. toJson writes the four keys back in a fixed order. All four
 * values are required and non-null in both directions, and nothing is kept between calls except
 * these adapters and options.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DeclineFlowDialogJsonAdapter(moshi: Moshi) : JsonAdapter<DeclineFlowDialog>() {

    /**
     * Order matters: selectName returns the index of the matching name, so the when branches in
     * fromJson (0 for title through 3 for dismissLanding) depend on this exact sequence.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "message",
        "confirm",
        "dismissLanding",
    )

    /**
     * One String adapter is shared by title, message and confirm, even though it is requested
     * under the name title.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "dismissLanding",
    )

    /**
     * The capacity of 39 is the exact length of the result: 21 characters for the prefix, 17 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DeclineFlowDialog").append(')')
    }

    override fun fromJson(reader: JsonReader): DeclineFlowDialog {
        reader.beginObject()
        // Each local stays null until its key is read, so a null after the loop means the key
        // never appeared; a key that appears twice keeps its last value.
        var title: String? = null
        var message: String? = null
        var confirm: String? = null
        var dismissLanding: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a key that is present fails here with
                    // unexpectedNull, separately from the missing-key check after the loop.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                            reader)
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                            "message", reader)
                }
                2 -> {
                    confirm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirm",
                            "confirm", reader)
                }
                3 -> {
                    // dismissLanding must be a JSON boolean; null is rejected here just as it is
                    // for the strings.
                    dismissLanding = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dismissLanding", "dismissLanding", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unmatched name and its whole value, including any nested object or
                    // array, are consumed so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"title":"A","message":"B","confirm":"C"} leaves dismissLanding null, so
        // missingProperty is thrown for dismissLanding and no object is built.
        return DeclineFlowDialog(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            confirm = confirm ?: throw Util.missingProperty("confirm", "confirm", reader),
            dismissLanding = dismissLanding ?: throw Util.missingProperty("dismissLanding",
                    "dismissLanding", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeclineFlowDialog?) {
        // A null value is refused rather than written as JSON null; wrapping this adapter with
        // nullSafe() is what allows nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("confirm")
        stringAdapter.toJson(writer, value_.confirm)
        writer.name("dismissLanding")
        booleanAdapter.toJson(writer, value_.dismissLanding)
        writer.endObject()
    }
}
