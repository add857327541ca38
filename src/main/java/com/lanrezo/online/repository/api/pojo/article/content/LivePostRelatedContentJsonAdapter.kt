/*
 * Converts LivePostRelatedContent to and from a JSON object with four optional string keys, all
 * handled by a single nullable String delegate. Reading accepts the keys in any order and requires
 * none of them: an absent key and a JSON null both yield null, and unknown keys are skipped.
 * Writing emits all four keys in a fixed order and rejects a null object.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LivePostRelatedContentJsonAdapter(moshi: Moshi) : JsonAdapter<LivePostRelatedContent>() {
  /**
   * selectName returns indices 0-3 in this order, matching the when branches in fromJson, so the
   * two lists must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image", "previewText",
      "socialHeadline", "url")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "image")

  override fun fromJson(reader: JsonReader): LivePostRelatedContent {
    var image: String? = null
    var previewText: String? = null
    var socialHeadline: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that appears twice is read twice, and the later value replaces the earlier one.
        0 -> image = nullableStringAdapter.fromJson(reader)
        1 -> previewText = nullableStringAdapter.fromJson(reader)
        2 -> socialHeadline = nullableStringAdapter.fromJson(reader)
        3 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LivePostRelatedContent(
        image = image,
        previewText = previewText,
        socialHeadline = socialHeadline,
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value_: LivePostRelatedContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("previewText")
    nullableStringAdapter.toJson(writer, value_.previewText)
    writer.name("socialHeadline")
    nullableStringAdapter.toJson(writer, value_.socialHeadline)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  /**
   * 44 is the exact result length: 21 prefix characters, 22 for the class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("LivePostRelatedContent").append(')') }
}
