/*
 * Reads and writes CookieItem as a JSON object with six keys. fromJson matches each key by its
 * index in options and keeps each value in a nullable local. A JSON null for a required key fails
 * at once, and a required key never seen fails once the object closes. Unknown keys are skipped,
 * and a repeated key keeps its last value. toJson writes all six keys in a fixed order.
 */
package com.lanrezo.cmplib.repository.api.pojo.settings.cookies

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CookieItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CookieItem>() {
  /**
   * The index order here must match the case numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("identifier", "type",
      "maxAgeSeconds", "domain", "domains", "purposes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "identifier")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "maxAgeSeconds")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "domain")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "domains")

  /**
   * Elements use the boxed Integer type, because generic List arguments must be object types.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "purposes")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CookieItem").append(')')
    }

  override fun fromJson(reader: JsonReader): CookieItem {
    var identifier: String? = null
    var type: String? = null
    var maxAgeSeconds: Long? = null
    var domain: String? = null
    var domains: List<String>? = null
    var purposes: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // unexpectedNull covers a key that is present with a null value; missingProperty below
        // covers a key that is absent.
        0 -> {
            // identifier
            identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier",
                "identifier", reader)
        }
        1 -> {
            // type
            type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
        }
        2 -> {
            // maxAgeSeconds
            maxAgeSeconds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "maxAgeSeconds", "maxAgeSeconds", reader)
        }
        // domain and domains accept null, so they need no check.
        3 -> {
            // domain
            domain = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
            // domains
            domains = nullableListOfStringAdapter.fromJson(reader)
        }
        5 -> {
            // purposes
            purposes = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purposes",
                "purposes", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes nested arrays or objects, which keeps the reader aligned on
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No parameter has a default, so the plain constructor is always used and no mask is tracked;
    // domain and domains pass through as null when absent.
    return CookieItem(
        identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        maxAgeSeconds = maxAgeSeconds ?: throw Util.missingProperty("maxAgeSeconds",
            "maxAgeSeconds", reader),
        domain = domain,
        domains = domains,
        purposes = purposes ?: throw Util.missingProperty("purposes", "purposes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CookieItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifier")
    stringAdapter.toJson(writer, value_.identifier)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("maxAgeSeconds")
    longAdapter.toJson(writer, value_.maxAgeSeconds)
    writer.name("domain")
    nullableStringAdapter.toJson(writer, value_.domain)
    writer.name("domains")
    nullableListOfStringAdapter.toJson(writer, value_.domains)
    writer.name("purposes")
    listOfIntAdapter.toJson(writer, value_.purposes)
    writer.endObject()
  }
}
