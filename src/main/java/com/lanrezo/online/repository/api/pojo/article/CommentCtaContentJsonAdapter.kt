/*
 * Maps a CommentCtaContent to and from a JSON object with the keys "buttonText", "promptText" and
 * "title", using one nullable String adapter for all three. Each key may be null or missing, which
 * leaves that field null, so reading never fails on absent fields. Unknown keys are skipped, and
 * writing always emits all three keys, nulls included.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CommentCtaContentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommentCtaContent>() {
  /**
   * The order here fixes the indices matched in fromJson: 0 is buttonText, 1 is promptText and 2
   * is title. Reordering the names means updating the when branches as well.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("buttonText", "promptText",
      "title")

  /**
   * The adapter is requested under the field name "buttonText" but is reused for promptText and
   * title.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "buttonText")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CommentCtaContent").append(')') }

  public override fun fromJson(reader: JsonReader): CommentCtaContent {
    var buttonText: String? = null
    var promptText: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> buttonText = nullableStringAdapter.fromJson(reader)
        1 -> promptText = nullableStringAdapter.fromJson(reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CommentCtaContent(
        buttonText = buttonText,
        promptText = promptText,
        title = title
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CommentCtaContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("buttonText")
    nullableStringAdapter.toJson(writer, value_.buttonText)
    writer.name("promptText")
    nullableStringAdapter.toJson(writer, value_.promptText)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
