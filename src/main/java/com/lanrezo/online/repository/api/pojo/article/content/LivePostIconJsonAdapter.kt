/*
 * Reads and writes LivePostIcon as a JSON object with label and url keys, both handled by one
 * nullable String delegate. fromJson accepts the keys in any order, leaves absent ones null and
 * skips unknown keys, while toJson writes both keys in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LivePostIconJsonAdapter(moshi: Moshi) : JsonAdapter<LivePostIcon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "url")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "label")

  override fun fromJson(reader: JsonReader): LivePostIcon {
    var label: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for label, 1 for url and -1 for anything else; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> label = nullableStringAdapter.fromJson(reader)
        1 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LivePostIcon(
        label = label,
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value_: LivePostIcon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  /**
   * 34 is the exact result length: 21 prefix characters, 12 for the class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LivePostIcon").append(')') }
}
