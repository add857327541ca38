/*
 * Converts VendorGroup to and from JSON with two required keys, description and list, passing
 * their values to a string adapter and a List<Partner> adapter obtained from Moshi. fromJson
 * collects both into nullable locals and builds the VendorGroup only after the object ends and
 * both checks pass. toJson writes the two keys back in the same order.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VendorGroupJsonAdapter(moshi: Moshi) : JsonAdapter<VendorGroup>() {
  private val options: JsonReader.Options = JsonReader.Options.of("description", "list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val listOfPartnerAdapter: JsonAdapter<List<Partner>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Partner::class.java), emptySet(),
      "list")

  /**
   * 33 is the exact text length: 21 for the prefix, 11 for VendorGroup and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VendorGroup").append(')')
      }

  /**
   * Both keys are required. An explicit JSON null fails at once inside the loop with
   * unexpectedNull, while a key that never appears fails after endObject with missingProperty; for
   * example, {"description":"x"} fails on list.
   */
  override fun fromJson(reader: JsonReader): VendorGroup {
    var description: String? = null
    var list: List<Partner>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
        }
        1 -> {
          list = listOfPartnerAdapter.fromJson(reader)
          if (list == null) {
            throw Util.unexpectedNull("list", "list", reader)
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
    if (description == null) {
      throw Util.missingProperty("description", "description", reader)
    }
    if (list == null) {
      throw Util.missingProperty("list", "list", reader)
    }
    return VendorGroup(
        description = description,
        list = list
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: VendorGroup?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, `value_`.description)
    writer.name("list")
    listOfPartnerAdapter.toJson(writer, `value_`.list)
    writer.endObject()
  }
}
