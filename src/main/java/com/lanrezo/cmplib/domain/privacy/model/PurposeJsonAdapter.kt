/*
 * Moshi adapter that reads and writes Purpose as a JSON object with id, name, description,
 * illustrations and vendorCaption. fromJson collects each field into a nullable local in whatever
 * order the keys arrive and builds the Purpose only at the end, so a required field that is null
 * or missing raises an error naming that field. toJson emits the five fields in fixed order.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurposeJsonAdapter(moshi: Moshi) : JsonAdapter<Purpose>() {
  /**
   * selectName returns an index from 0 to 4 in this order, or -1 for any other key; the when below
   * depends on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "illustrations", "vendorCaption")

  /**
   * The last argument only labels the adapter in error messages; one adapter per type serves every
   * field of that type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Moshi's String adapter returns null for a JSON null; this nullable type lets it through, where
   * the required fields throw instead.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "illustrations")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Purpose").append(')')
      }

  override fun fromJson(reader: JsonReader): Purpose {
    var id: Int? = null
    var name: String? = null
    var description: String? = null
    var illustrations: String? = null
    var vendorCaption: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required field fails at once, before the rest of the object is read.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        // The optional fields accept both a missing key and an explicit null.
        3 -> illustrations = nullableStringAdapter.fromJson(reader)
        4 -> vendorCaption = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null: {"id":1,"name":"a"} fails here on
    // description, while an absent illustrations just stays null.
    return Purpose(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader),
        illustrations = illustrations,
        vendorCaption = vendorCaption
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: Purpose?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, `value_`.id)
    writer.name("name")
    stringAdapter.toJson(writer, `value_`.name)
    writer.name("description")
    stringAdapter.toJson(writer, `value_`.description)
    writer.name("illustrations")
    nullableStringAdapter.toJson(writer, `value_`.illustrations)
    writer.name("vendorCaption")
    nullableStringAdapter.toJson(writer, `value_`.vendorCaption)
    writer.endObject()
  }
}
