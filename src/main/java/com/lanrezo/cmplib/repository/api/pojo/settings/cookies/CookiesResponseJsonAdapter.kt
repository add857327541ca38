/*
 * Reads and writes CookiesResponse, mapping the JSON key "disclosures" to the cookies property.
 * Each list element is parsed by the CookieItem adapter that Moshi supplies for that type, so an
 * exception from any one entry fails the whole response.
 */
package com.lanrezo.cmplib.repository.api.pojo.settings.cookies

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CookiesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CookiesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("disclosures")

  private val listOfCookieItemAdapter: JsonAdapter<List<CookieItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CookieItem::class.java),
      emptySet(), "cookies")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CookiesResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): CookiesResponse {
    var cookies: List<CookieItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Error messages name both the property and its JSON key, because the two differ.
        0 -> {
            // disclosures
            cookies = listOfCookieItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cookies",
                "disclosures", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing disclosures key throws instead of giving an empty list.
    return CookiesResponse(
        cookies = cookies ?: throw Util.missingProperty("cookies", "disclosures", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CookiesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("disclosures")
    // Written back under disclosures, so the output can be read again by fromJson.
    listOfCookieItemAdapter.toJson(writer, value_.cookies)
    writer.endObject()
  }
}
