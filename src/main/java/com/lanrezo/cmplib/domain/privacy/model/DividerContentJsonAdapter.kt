/*
 * Reads and writes a DividerContent as a JSON object with one required key, "text". fromJson skips
 * any other key, rejects a JSON null for "text" and, after closing the object, rejects input in
 * which "text" never appeared. toJson writes that key back from the object's text property through
 * the same String adapter.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DividerContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DividerContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "text")

  public override fun toString(): String = "GeneratedJsonAdapter(DividerContent)"

  public override fun fromJson(reader: JsonReader): DividerContent {
    var text: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Throws as soon as "text" holds null rather than waiting until the end of the object.
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching here with text still null means the key was absent, e.g. {"title":"x"}, which
    // triggers the missing-property error.
    return DividerContent(
        text = text ?: throw Util.missingProperty("text", "text", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DividerContent?) {
    // Writing null throws; wrap the adapter with nullSafe() if null values must be written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
