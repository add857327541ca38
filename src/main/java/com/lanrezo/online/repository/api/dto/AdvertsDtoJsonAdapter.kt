/*
 * Moshi adapter for AdvertsDto that mirrors the AdDto adapter. It looks up keys through an options
 * table and reads each value with one nullable string adapter. fromJson clears a bit in mask0 for
 * each defaulted key it meets. If all defaulted keys were present, it builds the object directly.
 * If not, it passes the mask to the reflected default-arguments constructor, which is cached after
 * the first lookup. toJson refuses null and writes layout, headline and pos in that order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdvertsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("layout", "headline", "pos")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "layout")

  @Volatile
  private var constructorRef: Constructor<AdvertsDto>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AdvertsDto").append(')')
    }

  override fun fromJson(reader: JsonReader): AdvertsDto {
    var layout: String? = null
    var headline: String? = null
    var pos: String? = null
    // Starts with every bit set, meaning use the default. Reading layout clears bit 0 and reading
    // headline clears bit 1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // layout
          layout = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // headline
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // pos
          pos = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means both layout and headline were read, so no default is needed and the plain
    // constructor suffices.
    return if (mask0 == 3.inv()) {
        AdvertsDto(
            layout = layout,
            headline = headline,
            pos = pos
        )
    } else {
        // Finding the constructor by reflection is costly, so the result is stored; a concurrent
        // first call at worst repeats the lookup.
        val localConstructor: Constructor<AdvertsDto> = this.constructorRef ?:
            AdvertsDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // If only headline was read, mask0 is -3, so the constructor substitutes the default null
        // for layout.
        localConstructor.newInstance(
            layout,
            headline,
            pos,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdvertsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layout")
    nullableStringAdapter.toJson(writer, value_.layout)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("pos")
    nullableStringAdapter.toJson(writer, value_.pos)
    writer.endObject()
  }
}
