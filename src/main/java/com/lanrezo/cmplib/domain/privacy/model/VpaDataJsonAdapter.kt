/*
 * Reads and writes VpaData as a JSON object with the single required key descriptionPurposes,
 * passing its value to a string adapter from Moshi. Unknown keys are skipped when reading, and
 * toJson emits only that one key.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VpaDataJsonAdapter(moshi: Moshi) : JsonAdapter<VpaData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("descriptionPurposes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "descriptionPurposes")

  /**
   * 29 matches the length of the text: 21 for the prefix, 7 for VpaData and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("VpaData").append(')')
      }

  /**
   * Fails with unexpectedNull if the key holds a JSON null, and with missingProperty if it is
   * absent, so {} throws after endObject. A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): VpaData {
    var descriptionPurposes: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          descriptionPurposes = stringAdapter.fromJson(reader)
          if (descriptionPurposes == null) {
            throw Util.unexpectedNull("descriptionPurposes", "descriptionPurposes", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (descriptionPurposes == null) {
      throw Util.missingProperty("descriptionPurposes", "descriptionPurposes", reader)
    }
    return VpaData(
        descriptionPurposes = descriptionPurposes
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: VpaData?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("descriptionPurposes")
    stringAdapter.toJson(writer, `value_`.descriptionPurposes)
    writer.endObject()
  }
}
