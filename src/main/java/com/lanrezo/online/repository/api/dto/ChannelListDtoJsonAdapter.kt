/*
 * Converts ChannelListDto to and from a JSON object with three optional string keys. fromJson
 * reads the keys once and records in a bit mask which ones appeared. It then builds the object
 * directly when all three appeared, or through a cached reflective constructor that applies the
 * class's defaults for the missing ones. toJson always writes all three names.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChannelListDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChannelListDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("layout", "headline",
      "sectionTitle")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "layout")

  /**
   * Looked up on the first read that misses a key and reused after that; volatile lets other
   * threads see the stored value, and concurrent first reads may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<ChannelListDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ChannelListDto").append(')') }

  override fun fromJson(reader: JsonReader): ChannelListDto {
    // All bits start set, and bits 0 to 2 are cleared as layout, headline and sectionTitle are
    // read. A key given as JSON null still clears its bit, so null is passed instead of the
    // default.
    var mask0 = -1
    reader.beginObject()
    var layout: String? = null
    var headline: String? = null
    var sectionTitle: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          layout = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          sectionTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ChannelListDto(layout, headline, sectionTitle)
    }
    // For example, a body with only headline leaves mask0 at 0xfffffffd, so bits 0 and 2 tell the
    // constructor to use the defaults for layout and sectionTitle; the trailing null fills the
    // marker parameter.
    val localConstructor: Constructor<ChannelListDto> = this.constructorRef ?:
        ChannelListDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    return localConstructor.newInstance(layout, headline, sectionTitle, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: ChannelListDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layout")
    nullableStringAdapter.toJson(writer, value_.layout)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("sectionTitle")
    nullableStringAdapter.toJson(writer, value_.sectionTitle)
    writer.endObject()
  }
}
