/*
 * Converts between a JSON object and GameDataDto through Moshi. fromJson reads keys in any order
 * and keeps one local per property. It records in mask0 which of the three defaulted properties
 * (itemId, layout, headline) appeared. If all three appeared it calls the plain constructor,
 * otherwise the constructor that takes a default mask. toJson writes all ten properties in a fixed
 * order, each through the adapter fetched for its type when the adapter is built.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATED_IDENTITY_EQUALS")
internal class GameDataDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GameDataDto>() {

  /**
   * selectName returns the index of the matched name in this list, and the when branches in
   * fromJson are keyed on those indexes, so adding or reordering a name means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "image",
      "url", "webAdsUrl", "provider", "channel", "itemId", "layout", "headline")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val imageVOAdapter: JsonAdapter<ImageVO> = moshi.adapter(ImageVO::class.java, emptySet(),
      "image")

  private val gameProviderAdapter: JsonAdapter<GameProvider> = moshi.adapter(
      GameProvider::class.java, emptySet(), "provider")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "itemId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "layout")

  @Volatile
  private var constructorRef: Constructor<GameDataDto>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("GameDataDto").append(')')
  }

  override fun fromJson(reader: JsonReader): GameDataDto {
    // Each local stays null until its key is read, which is how the end of fromJson detects a
    // missing required property.
    var title: String? = null
    var subtitle: String? = null
    var image: ImageVO? = null
    var url: String? = null
    var webAdsUrl: String? = null
    var provider: GameProvider? = null
    var channel: String? = null
    // 0L is only a placeholder: if the key is absent, bit 0x80 stays set and the constructor uses
    // its own default instead.
    var itemId: Long? = 0L

    var layout: String? = null
    var headline: String? = null
    // All bits start set; 0x80, 0x100 and 0x200 stand for parameters 7, 8 and 9 (itemId, layout,
    // headline) and are cleared when their key is read, while a set bit means use the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for an unknown name; a repeated key runs its branch again and the later value
      // wins.
      when (reader.selectName(options)) {
        0 -> {
          // A present but null title fails here with unexpectedNull, whereas an absent one fails
          // later with missingProperty.
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        1 -> {
          subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
              "subtitle", reader)
        }
        2 -> {
          image = imageVOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
              reader)
        }
        3 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        4 -> {
          webAdsUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webAdsUrl",
              "webAdsUrl", reader)
        }
        5 -> {
          provider = gameProviderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
              "provider", reader)
        }
        6 -> {
          channel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel", "channel",
              reader)
        }
        7 -> {
          itemId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "itemId",
              reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          // An explicit JSON null is kept and still clears the bit, so it replaces the default
          // rather than falling back to it.
          layout = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc7f is -1 with exactly 0x80, 0x100 and 0x200 cleared, meaning all three defaulted
    // keys were read. For example, JSON without layout leaves mask0 at 0xfffffd7f, so the
    // reflective path runs and layout gets its default.
    if (mask0 == 0xfffffc7f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GameDataDto(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
        image = image ?: throw Util.missingProperty("image", "image", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        webAdsUrl = webAdsUrl ?: throw Util.missingProperty("webAdsUrl", "webAdsUrl", reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        channel = channel ?: throw Util.missingProperty("channel", "channel", reader),
        itemId = itemId!!,
        layout = layout,
        headline = headline
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef: Constructor<GameDataDto> =this.constructorRef ?:
          GameDataDto::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          ImageVO::class.java,
          String::class.java,
          String::class.java,
          GameProvider::class.java,
          String::class.java,
          Long::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        // Two threads racing here may each look up and store an equivalent Constructor; later
        // calls reuse it.
        this.constructorRef = it
      }
      // Twelve slots hold the ten properties, then the Int mask, then null for the marker
      // parameter.
      val args = arrayOfNulls<Any>(12)
      args[0] = title ?: throw Util.missingProperty("title", "title", reader)
      args[1] = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader)
      args[2] = image ?: throw Util.missingProperty("image", "image", reader)
      args[3] = url ?: throw Util.missingProperty("url", "url", reader)
      args[4] = webAdsUrl ?: throw Util.missingProperty("webAdsUrl", "webAdsUrl", reader)
      args[5] = provider ?: throw Util.missingProperty("provider", "provider", reader)
      args[6] = channel ?: throw Util.missingProperty("channel", "channel", reader)
      args[7] = itemId
      args[8] = layout
      args[9] = headline
      // The constructor reads each set bit as "use the default" for that parameter.
      args[10] = mask0
      args[11] = null
      return localConstructorRef.newInstance(*args)
    }
  }

  /**
   * Writes properties in constructor order. A null value_ is rejected with an exception rather
   * than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: GameDataDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("image")
    imageVOAdapter.toJson(writer, value_.image)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("webAdsUrl")
    stringAdapter.toJson(writer, value_.webAdsUrl)
    writer.name("provider")
    gameProviderAdapter.toJson(writer, value_.provider)
    writer.name("channel")
    stringAdapter.toJson(writer, value_.channel)
    writer.name("itemId")
    longAdapter.toJson(writer, value_.itemId)
    writer.name("layout")
    nullableStringAdapter.toJson(writer, value_.layout)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.endObject()
  }
}
