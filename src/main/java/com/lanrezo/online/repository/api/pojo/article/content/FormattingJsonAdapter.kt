/*
 * Converts Formatting to and from a JSON object whose values go through Moshi's Int and
 * nullable-String adapters. Reading records in a bitmask which keys appeared. When all four keys
 * appear it calls the plain constructor. Otherwise it calls Kotlin's synthetic defaults
 * constructor, found by reflection and cached, so absent keys keep their declared defaults.
 * Writing emits the four keys in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class FormattingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Formatting>() {
  /**
   * Key order fixes the indexes that selectName returns: 0 start, 1 end, 2 style, 3 color, and -1
   * for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "style", "color")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, setOf(),
      "start")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "style")

  @Volatile
  private var constructorRef: Constructor<Formatting>? = null

  /**
   * Capacity 32 is the exact length of GeneratedJsonAdapter(Formatting).
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Formatting").append(')') }

  override fun fromJson(reader: JsonReader): Formatting {
    var start: Int? = 0
    var end: Int? = 0
    var style: String? = null
    var color: String? = null
    // A set bit marks a parameter not yet read: bit 0 is start through bit 3 is color, and a
    // repeated key only overwrites the value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for start or end throws instead of falling back to 0.
          start = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
              reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          end = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          style = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          color = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"start":2,"end":5} clears bits 0 and 1, leaving 0xFFFFFFFC, so this check fails
    // and style and color get their null defaults below.
    if (mask0 == 0xFFFFFFF0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Formatting(
          start!!,
          end!!,
          style,
          color
      )
    }
    // The trailing Int and marker are the defaults mask and marker that Kotlin adds to such
    // constructors; the lookup is cached in the volatile field.
    val constructor = constructorRef ?: Formatting::class.java.getDeclaredConstructor(Int::class.java,
        Int::class.java, String::class.java, String::class.java, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return constructor.newInstance(
        start,
        end,
        style,
        color,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Formatting?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    intAdapter.toJson(writer, value_.start)
    writer.name("end")
    intAdapter.toJson(writer, value_.end)
    writer.name("style")
    nullableStringAdapter.toJson(writer, value_.style)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.endObject()
  }
}
