/*
 * Converts GameDataDto to and from a JSON object with Moshi. fromJson matches each key against the
 * options list by index and hands its value to one of the per-type adapters held as fields. It
 * builds the DTO only after the object closes. toJson writes all seven keys in a fixed order. A
 * JSON null or an absent key for any field throws, and unknown keys are skipped.
 */
package com.lanrezo.online.domain.games

import com.lanrezo.online.presentation.justpics.data.ImageVO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GameDataDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GameDataDto>() {
  /**
   * selectName returns a key's position in this list, so the order here must match the when
   * branches in fromJson (0 title through 6 channel).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "image",
      "url", "webAdsUrl", "provider", "channel")

  /**
   * Shared by all five String fields, not only title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val imageVOAdapter: JsonAdapter<ImageVO> = moshi.adapter(ImageVO::class.java, emptySet(),
      "image")

  private val gameProviderAdapter: JsonAdapter<GameProvider> =
      moshi.adapter(GameProvider::class.java, emptySet(), "provider")

  /**
   * The capacity 33 fits the result exactly: 21 characters for the prefix, 11 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("GameDataDto").append(')') }

  override fun fromJson(reader: JsonReader): GameDataDto {
    // Each local starts null so that an absent key can be detected after the loop; a key that
    // appears twice keeps its last value.
    var title: String? = null
    var subtitle: String? = null
    var image: ImageVO? = null
    var url: String? = null
    var webAdsUrl: String? = null
    var provider: GameProvider? = null
    var channel: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here at once, e.g. {"title": null} fails while reading rather than at
        // construction.
        0 -> title = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("title", "title", reader)
        1 -> subtitle = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("subtitle", "subtitle", reader)
        2 -> image = imageVOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("image", "image", reader)
        3 -> url = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("url", "url", reader)
        4 -> webAdsUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("webAdsUrl", "webAdsUrl", reader)
        5 -> provider = gameProviderAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("provider", "provider", reader)
        6 -> channel = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("channel", "channel", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned on the next key.
          reader.skipValue()
        }
      }
    }
    // The DTO is built only after the whole object, including its closing brace, has been
    // consumed.
    reader.endObject()
    // Any local still null here means its key never appeared; missingProperty names that key in
    // the thrown exception.
    return GameDataDto(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
        image = image ?: throw Util.missingProperty("image", "image", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        webAdsUrl = webAdsUrl ?: throw Util.missingProperty("webAdsUrl", "webAdsUrl", reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        channel = channel ?: throw Util.missingProperty("channel", "channel", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GameDataDto?) {
    // Only non-null values are accepted; wrapping the adapter with nullSafe() lets it write null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is always written because none is nullable, and keys come out in declaration
    // order.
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
    writer.endObject()
  }
}
