/*
 * Converts a DianomiComponent to and from a JSON object holding one required integer, "contextId".
 * Reading scans every name, keeps the last contextId value and skips unknown keys, then builds the
 * component after the object closes. Writing emits only that field, through the same Int adapter
 * taken from Moshi.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING")
class DianomiComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DianomiComponent>() {

  override fun toString(): String = "GeneratedJsonAdapter(DianomiComponent)"

  /**
   * selectName returns 0 for "contextId" and -1 for any other name.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("contextId")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "contextId")

  override fun fromJson(reader: JsonReader): DianomiComponent {
    var contextId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null fails here with unexpectedNull, while an absent key fails later with
            // missingProperty.
            contextId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contextId",
                "contextId", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return DianomiComponent(
        contextId = contextId ?: throw Util.missingProperty("contextId", "contextId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DianomiComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contextId")
    intAdapter.toJson(writer, value_.contextId)
    writer.endObject()
  }
}
