/*
 * Reads and writes OutbrainComponent as a JSON object with one required integer key, index.
 * Unknown keys are skipped, and if a key repeats the last value is kept.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OutbrainComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OutbrainComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("index")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("OutbrainComponent").append(')')
    }

  override fun fromJson(reader: JsonReader): OutbrainComponent {
    var index: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for index throws unexpectedNull. A missing key is caught after the loop by
        // missingProperty.
        0 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OutbrainComponent(
        index = index ?: throw Util.missingProperty("index", "index", reader)
    )
  }

  /**
   * Writes only index. A null value throws, so callers that need nulls wrap the adapter in
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: OutbrainComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.endObject()
  }
}
