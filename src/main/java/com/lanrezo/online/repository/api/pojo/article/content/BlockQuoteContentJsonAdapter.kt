/*
 * Reads and writes BlockQuoteContent as a JSON object with "text" and "attribution" keys. fromJson
 * records in a bit mask which keys it read. When both keys were read it builds the object with the
 * plain constructor; otherwise it uses a reflected defaults constructor that is cached in
 * constructorRef. toJson writes both keys in the same order every time.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BlockQuoteContentJsonAdapter(moshi: Moshi) : JsonAdapter<BlockQuoteContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "attribution")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  @Volatile
  private var constructorRef: Constructor<BlockQuoteContent>? = null

  override fun toString(): String = "GeneratedJsonAdapter(BlockQuoteContent)"

  override fun fromJson(reader: JsonReader): BlockQuoteContent? {
    var text: String? = null
    var attribution: String? = null
    // Starts with every bit set. Bit 0 stands for text and bit 1 for attribution, and a bit is
    // cleared once its key is read, even when the JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            text = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          attribution = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value means both bits are cleared. Example: a payload with only "text" leaves mask0 at
    // 0xfffffffe, so attribution falls back to its declared default.
    if (mask0 == 0xfffffffc.toInt()) {
      return BlockQuoteContent(text, attribution)
    }
    val localConstructor = this.constructorRef ?:
        BlockQuoteContent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // Set bits in mask0 select which arguments take defaults, and the trailing null fills the
    // marker parameter.
    return localConstructor.newInstance(text, attribution, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: BlockQuoteContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("attribution")
    nullableStringAdapter.toJson(writer, value_.attribution)
    writer.endObject()
  }
}
