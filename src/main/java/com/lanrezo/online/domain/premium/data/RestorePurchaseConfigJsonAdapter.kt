/*
 * Converts RestorePurchaseConfig to and from a JSON object with four required string keys:
 * description, body, signOnButton and footer. fromJson looks up each key's index in the options
 * table, reads its value with the single shared String adapter and skips any unknown key with its
 * value. All four must have appeared by the closing brace, in any order, or construction fails.
 * toJson writes the four keys in the table's order.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class RestorePurchaseConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RestorePurchaseConfig>() {
  /**
   * Positions 0 to 3 are the branch numbers in fromJson; changing this order without renumbering
   * the branches would swap properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "body",
      "signOnButton", "footer")

  /**
   * Used for all four properties, not only description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  /**
   * Capacity 43 equals 21 prefix characters, 21 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RestorePurchaseConfig").append(')') }

  override fun fromJson(reader: JsonReader): RestorePurchaseConfig {
    var description: String? = null
    var body: String? = null
    var signOnButton: String? = null
    var footer: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          description = stringAdapter.fromJson(reader)
          // A present but null value fails immediately with the property name and reader path. An
          // absent key stays null until the checks after the loop.
          if (description == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
        }
        1 -> {
          body = stringAdapter.fromJson(reader)
          if (body == null) {
            throw Util.unexpectedNull("body", "body", reader)
          }
        }
        2 -> {
          signOnButton = stringAdapter.fromJson(reader)
          if (signOnButton == null) {
            throw Util.unexpectedNull("signOnButton", "signOnButton", reader)
          }
        }
        3 -> {
          footer = stringAdapter.fromJson(reader)
          if (footer == null) {
            throw Util.unexpectedNull("footer", "footer", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace before any check for absent keys runs.
    reader.endObject()
    // Absent keys are reported in constructor order. For example, an object holding only body and
    // footer fails on description, not signOnButton.
    return RestorePurchaseConfig(
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        body = body ?: throw Util.missingProperty("body", "body", reader),
        signOnButton = signOnButton ?: throw Util.missingProperty("signOnButton", "signOnButton",
            reader),
        footer = footer ?: throw Util.missingProperty("footer", "footer", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RestorePurchaseConfig?) {
    // A null config throws instead of producing JSON null; use nullSafe() to write nullable
    // values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("body")
    stringAdapter.toJson(writer, value_.body)
    writer.name("signOnButton")
    stringAdapter.toJson(writer, value_.signOnButton)
    writer.name("footer")
    stringAdapter.toJson(writer, value_.footer)
    writer.endObject()
  }
}
