/*
 * Reads and writes ImageLinkDto as a JSON object with seven fields, following Moshi's
 * generated-adapter pattern. fromJson matches keys through one Options table and decodes values
 * with shared Long, String and Int adapters. A bitmask tracks whether layout and headline
 * appeared. The mask chooses between the direct constructor and the defaults constructor, which is
 * reflected once and cached in a volatile field. toJson writes every key in the same order as the
 * table.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageLinkDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ImageLinkDto>() {
  /**
   * selectName returns an index into this list, so reordering it changes which when branch handles
   * each key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("itemId", "layout", "headline",
      "image", "url", "width", "height")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "itemId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "layout")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "width")

  @Volatile
  private var constructorRef: Constructor<ImageLinkDto>? = null

  /**
   * Capacity 34 is the exact length of GeneratedJsonAdapter(ImageLinkDto).
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ImageLinkDto").append(')')
    }

  override fun fromJson(reader: JsonReader): ImageLinkDto? {
    var itemId: Long? = null
    var layout: String? = null
    var headline: String? = null
    var image: String? = null
    var url: String? = null
    var width: Int? = null
    var height: Int? = null
    // All bits start set. Reading layout clears bit 1 and reading headline clears bit 2, matching
    // their parameter positions, and the defaults constructor fills in any parameter whose bit is
    // still set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for itemId throws at once, while a missing itemId key throws only after
          // endObject.
          itemId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "itemId",
              reader)
        }
        1 -> {
          layout = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          image = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          url = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
              reader)
        }
        6 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, so the direct call happens only when the JSON
    // carried both layout and headline.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ImageLinkDto(
        itemId = itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
        layout = layout,
        headline = headline,
        image =  image,
        url =  url,
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ImageLinkDto> = this.constructorRef ?:
          ImageLinkDto::class.java.getDeclaredConstructor(Long::class.java, String::class.java,
          String::class.java, String::class.java,
          String::class.java, Int::class.java, Int::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caching lets later decodes that skip layout or headline reuse the reflected constructor.
        this.constructorRef = it
      }
      return localConstructor.newInstance(
        itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
        layout,
        headline,
          image,
          url,
          width ?: throw Util.missingProperty("width", "width", reader),
          height ?: throw Util.missingProperty("height", "height", reader),
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ImageLinkDto?) {
    // A null value throws instead of writing JSON null; null string fields inside a non-null value
    // still go through nullableStringAdapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("itemId")
    longAdapter.toJson(writer, value.itemId)
    writer.name("layout")
    nullableStringAdapter.toJson(writer, value.layout)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value.headline)
      writer.name("image")
      nullableStringAdapter.toJson(writer, value.image)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
      writer.name("width")
      intAdapter.toJson(writer, value.width)
      writer.name("height")
      intAdapter.toJson(writer, value.height)
    writer.endObject()
  }
}
