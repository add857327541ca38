/*
 * Reads and writes ImageDto as a JSON object with five fields, following Moshi's generated-adapter
 * pattern. fromJson matches each key against one prepared Options table and decodes the value with
 * a shared String or Int adapter. It also records in a bitmask which defaulted parameters
 * appeared. That mask picks between the plain constructor and the Kotlin defaults constructor,
 * which is found by reflection once and then cached. toJson writes all five keys in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ImageDto>() {
  /**
   * Key order fixes the indices that selectName returns, so the when branches 0 to 4 depend on
   * this list staying in this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "description", "width", "height", "shareAnchor")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "width")

  /**
   * Lazily-initialized cache of the synthetic defaults constructor for this
   * data class. This cache is initialized lazily so that the Java reflection
   * required to create it is not performed unless it is actually needed.
   */
  @Volatile
  private var constructorRef: Constructor<ImageDto>? = null

  /**
   * Capacity 30 is the exact length of GeneratedJsonAdapter(ImageDto).
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ImageDto").append(')')
    }

  public override fun fromJson(reader: JsonReader): ImageDto? {
    var url: String? = null
    var description: String? = null
    var width: Int? = null
    var height: Int? = null
    var shareAnchor: String? = null
    // Starts with every bit set. Reading description clears bit 1 and reading shareAnchor clears
    // bit 4, and any bit still set tells the defaults constructor to use that parameter's default.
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
          url = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit JSON null for width fails here, while an absent width key fails only after
          // the object is closed.
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
              reader)
        }
        3 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
        }
        4 -> {
          shareAnchor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffed is -1 with bits 1 and 4 cleared, so this branch runs only when the JSON carried
    // both description and shareAnchor.
    if (mask0 == 0xffffffed.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ImageDto(
        url = url,
        description = description,
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        shareAnchor = shareAnchor
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ImageDto> = this.constructorRef ?:
          ImageDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The lookup runs only while the cache is empty; concurrent calls may each do the lookup
        // before one of them stores it.
        this.constructorRef = it
      }
      // The trailing mask and null fill the defaults constructor's extra mask and marker
      // parameters.
      return localConstructor.newInstance(
        url,
        description,
        width ?: throw Util.missingProperty("width", "width", reader),
        height ?: throw Util.missingProperty("height", "height", reader),
        shareAnchor,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: ImageDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("shareAnchor")
    nullableStringAdapter.toJson(writer, value.shareAnchor)
    writer.endObject()
  }
}
