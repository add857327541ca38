/*
 * Converts JSON objects with the keys headline, url, shortUrl and shareCount to SocialDto and back
 * through Moshi. fromJson reads keys in any order, skips unknown ones and builds the object with
 * its primary constructor; toJson writes the four keys in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SocialDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SocialDto>() {
  /**
   * The position of each name here is the index selectName returns, and it must match the branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("headline", "url", "shortUrl",
      "shareCount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "headline")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "shareCount")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter").append('(').append("SocialDto").append(')')
  }

  override fun fromJson(reader: JsonReader): SocialDto {
    var headline: String? = null
    var url: String? = null
    var shortUrl: String? = null
    var shareCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No presence tracking is done, so an absent key and an explicit JSON null both yield
        // null; a repeated key keeps its last value.
        0 -> headline = nullableStringAdapter.fromJson(reader)
        1 -> url = nullableStringAdapter.fromJson(reader)
        2 -> shortUrl = nullableStringAdapter.fromJson(reader)
        3 -> shareCount = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SocialDto(
        headline = headline,
        url = url,
        shortUrl = shortUrl,
        shareCount = shareCount
    )
  }

  override fun toJson(writer: JsonWriter, value_: SocialDto?) {
    // Null is refused with this exception; wrap the adapter with nullSafe() to write JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("shortUrl")
    nullableStringAdapter.toJson(writer, value_.shortUrl)
    writer.name("shareCount")
    nullableIntAdapter.toJson(writer, value_.shareCount)
    writer.endObject()
  }
}
