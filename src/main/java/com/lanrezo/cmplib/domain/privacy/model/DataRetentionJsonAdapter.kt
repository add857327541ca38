/*
 * Converts DataRetention to and from a JSON object with three optional keys. fromJson stores each
 * recognised key in its own local and skips any other key. It then builds the object with whatever
 * was found, so a missing key, or even an empty object {}, is accepted. toJson writes the three
 * keys in a fixed order, using the Int adapter for stdRetention and the map adapter for both maps.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class DataRetentionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DataRetention>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stdRetention", "purposes", "specialPurposes")

  /**
   * Int::class.javaObjectType asks Moshi for the boxed Integer adapter, which accepts a JSON null
   * and returns null where the primitive int adapter would throw.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "stdRetention")

  /**
   * A single adapter serves both "purposes" and "specialPurposes" because both have the type
   * Map<String, Int>.
   */
  private val nullableMapOfStringIntAdapter: JsonAdapter<Map<String, Int>?> =
      moshi.adapter<Map<String, Int>?>(Types.newParameterizedType(Map::class.java,
      String::class.java, Int::class.javaObjectType), emptySet(), "purposes")

  public override fun toString(): String = "GeneratedJsonAdapter(DataRetention)"

  public override fun fromJson(reader: JsonReader): DataRetention {
    var stdRetention: Int? = null
    var purposes: Map<String, Int>? = null
    var specialPurposes: Map<String, Int>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // These branches do no null check, unlike the required-string adapters, so a null value
        // and a missing key both leave the field null.
        0 -> stdRetention = nullableIntAdapter.fromJson(reader)
        1 -> purposes = nullableMapOfStringIntAdapter.fromJson(reader)
        2 -> specialPurposes = nullableMapOfStringIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction cannot fail on missing data here, since every constructor parameter is
    // nullable.
    return DataRetention(
        stdRetention = stdRetention,
        purposes = purposes,
        specialPurposes = specialPurposes
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DataRetention?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stdRetention")
    nullableIntAdapter.toJson(writer, value_.stdRetention)
    writer.name("purposes")
    nullableMapOfStringIntAdapter.toJson(writer, value_.purposes)
    writer.name("specialPurposes")
    nullableMapOfStringIntAdapter.toJson(writer, value_.specialPurposes)
    writer.endObject()
  }
}
