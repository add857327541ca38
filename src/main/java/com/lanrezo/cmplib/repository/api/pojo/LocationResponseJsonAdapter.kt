/*
 * Reads and writes LocationResponse as a JSON object with four optional keys. fromJson matches
 * each key against options by index and records in a bit mask which keys appeared. If every key
 * appeared, it builds the object through the plain constructor. If any key was missing, it uses
 * the Kotlin defaults constructor, found once by reflection and then cached. toJson always writes
 * all four keys in a fixed order.
 */
package com.lanrezo.cmplib.repository.api.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationResponse>() {
  /**
   * The index of each name here is its case number in fromJson, so the two orders must match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Country", "REGION_CODE",
      "CITY", "INEU")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "country")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "inEU")

  /**
   * Volatile so that a constructor cached by one thread is seen by other threads; concurrent first
   * calls may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<LocationResponse>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LocationResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): LocationResponse {
    // All bits start set, and reading a key clears its bit (Country 1, REGION_CODE 2, CITY 4, INEU
    // 8), even when the value is JSON null.
    var mask0 = -1
    var country: String? = null
    var regionCode: String? = null
    var city: String? = null
    var inEU: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // Country
            country = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 1.inv()
        }
        1 -> {
            // REGION_CODE
            regionCode = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 2.inv()
        }
        2 -> {
            // CITY
            city = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 4.inv()
        }
        3 -> {
            // INEU
            inEU = nullableBooleanAdapter.fromJson(reader)
            mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four low bits cleared means every key was read. Example: reading only Country and CITY
    // leaves 0xFFFFFFFA, so the else branch runs.
    if (mask0 == 0xFFFFFFF0.toInt()) {
      return LocationResponse(
        country = country,
        regionCode = regionCode,
        city = city,
        inEU = inEU
      )
    } else {
      val localConstructorRef = this.constructorRef
          ?: LocationResponse::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
     }
      // Set bits in mask0 tell this constructor which parameters take their declared default
      // instead of the null passed here.
      return localConstructorRef.newInstance(
          country,
          regionCode,
          city,
          inEU,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: LocationResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("REGION_CODE")
    nullableStringAdapter.toJson(writer, value_.regionCode)
    writer.name("CITY")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("INEU")
    nullableBooleanAdapter.toJson(writer, value_.inEU)
    writer.endObject()
  }
}
