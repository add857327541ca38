/*
 * Converts PurchaseSuccessConfig to and from a JSON object with the required string keys message
 * and confirm. fromJson matches keys by their position in the options table and skips unknown
 * ones. It builds the object only after the closing brace, so both keys must be present, in either
 * order. toJson writes message first, then confirm.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class PurchaseSuccessConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PurchaseSuccessConfig>() {
  /**
   * Index 0 and 1 here are the branch numbers in fromJson, so the order must stay in step with
   * them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "confirm")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Capacity 43 equals 21 prefix characters, 21 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PurchaseSuccessConfig").append(')') }

  override fun fromJson(reader: JsonReader): PurchaseSuccessConfig {
    var message: String? = null
    var confirm: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = stringAdapter.fromJson(reader)
          // A key given as JSON null fails here; a key never given fails later in missingProperty.
          if (message == null) {
            throw Util.unexpectedNull("message", "message", reader)
          }
        }
        1 -> {
          confirm = stringAdapter.fromJson(reader)
          if (confirm == null) {
            throw Util.unexpectedNull("confirm", "confirm", reader)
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
    // If both keys are absent, message is the one reported, because it is checked first.
    return PurchaseSuccessConfig(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        confirm = confirm ?: throw Util.missingProperty("confirm", "confirm", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PurchaseSuccessConfig?) {
    // A null argument throws rather than writing JSON null; wrapping the adapter with nullSafe()
    // handles that case.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("confirm")
    stringAdapter.toJson(writer, value_.confirm)
    writer.endObject()
  }
}
