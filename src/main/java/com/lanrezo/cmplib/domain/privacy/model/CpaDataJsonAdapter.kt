/*
 * Reads and writes a CpaData as a one-key JSON object through Moshi. fromJson walks the object
 * once, matches each key against the prebuilt options, hands the matching value to the String
 * adapter and skips every other key. It builds the CpaData only after endObject. toJson writes the
 * same key back, and the String adapter is fetched from Moshi once in the constructor and reused
 * by both directions.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CpaDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CpaData>() {
  /**
   * selectName returns 0 when the key is "descriptionPurposes" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("descriptionPurposes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "descriptionPurposes")

  public override fun toString(): String = "GeneratedJsonAdapter(CpaData)"

  public override fun fromJson(reader: JsonReader): CpaData {
    var descriptionPurposes: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once, because the field is a non-null String.
        0 -> descriptionPurposes = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("descriptionPurposes", "descriptionPurposes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The local is still null if the key never appeared, so input like {"other":1} skips that key
    // and then fails with a missing-property error.
    return CpaData(
        descriptionPurposes = descriptionPurposes ?: throw Util.missingProperty("descriptionPurposes", "descriptionPurposes",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CpaData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("descriptionPurposes")
    stringAdapter.toJson(writer, value_.descriptionPurposes)
    writer.endObject()
  }
}
