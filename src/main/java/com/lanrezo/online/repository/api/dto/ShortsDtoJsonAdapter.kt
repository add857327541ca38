/*
 * Reads and writes ShortsDto JSON with Moshi by matching six field names to indices, using one
 * nullable-string adapter for the two text fields and one int adapter for the four counts.
 * fromJson records which fields appeared in a bitmask. When all six appear it calls the
 * constructor directly. Otherwise it reflectively calls the Kotlin default-argument constructor so
 * that missing fields take ShortsDto's defaults. toJson writes every field in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShortsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShortsDto>() {
  /**
   * The order of these names fixes the indices that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("layout", "headline",
      "shortsPosition", "videoCount", "previewDuration", "previewCountToSkip")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "layout")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "shortsPosition")

  /**
   * Caches the reflected default-argument constructor so later partial objects skip the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ShortsDto>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ShortsDto").append(')')
    }

  override fun fromJson(reader: JsonReader): ShortsDto {
    var layout: String? = null
    var headline: String? = null
    // These zeros are placeholders; where a field is absent its mask bit stays set, and the
    // constructor substitutes the real default instead.
    var shortsPosition: Int? = 0
    var videoCount: Int? = 0
    var previewDuration: Int? = 0
    var previewCountToSkip: Int? = 0
    // All bits start set; bit 0 is layout through bit 5 previewCountToSkip, and each field read
    // clears its bit.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped with their values, so extra JSON fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          layout = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          headline = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          // An explicit JSON null for an Int field throws rather than falling back to the default.
          shortsPosition = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("shortsPosition", "shortsPosition", reader)
          mask = mask and 4.inv()
        }
        3 -> {
          videoCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoCount",
              "videoCount", reader)
          mask = mask and 8.inv()
        }
        4 -> {
          previewDuration = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("previewDuration", "previewDuration", reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          previewCountToSkip = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("previewCountToSkip", "previewCountToSkip", reader)
          mask = mask and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // This value has only the low six bits clear, so it matches only when every field was present.
    if (mask == 0xffffffc0.toInt()) {
      return ShortsDto(
        layout = layout,
        headline = headline,
        shortsPosition = shortsPosition!!,
        videoCount = videoCount!!,
        previewDuration = previewDuration!!,
        previewCountToSkip = previewCountToSkip!!
      )
    } else {
      // Example: only videoCount present gives mask 0xfffffff7, so layout, headline,
      // shortsPosition, previewDuration and previewCountToSkip become null, null, 0, 4 and 2.
      val localConstructor: Constructor<ShortsDto>? = this.constructorRef
      val constructorToUse: Constructor<ShortsDto> =
      if (localConstructor == null) {
          // The signature is the six fields, then the int mask, then the marker type that Kotlin
          // adds to default-argument constructors.
          val newConstructor: Constructor<ShortsDto> = ShortsDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          this.constructorRef = newConstructor
          newConstructor
        } else {
          localConstructor
        }
      // The trailing null fills the marker parameter.
      return constructorToUse.newInstance(
        layout,
        headline,
        shortsPosition,
        videoCount,
        previewDuration,
        previewCountToSkip,
        mask,
        null
      )
    }
  }

  /**
   * Null values throw; all six names are written even when layout or headline is null.
   */
  override fun toJson(writer: JsonWriter, value: ShortsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layout")
    nullableStringAdapter.toJson(writer, value.layout)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value.headline)
    writer.name("shortsPosition")
    intAdapter.toJson(writer, value.shortsPosition)
    writer.name("videoCount")
    intAdapter.toJson(writer, value.videoCount)
    writer.name("previewDuration")
    intAdapter.toJson(writer, value.previewDuration)
    writer.name("previewCountToSkip")
    intAdapter.toJson(writer, value.previewCountToSkip)
    writer.endObject()
  }
}
