/*
 * Maps a HeroComponent to and from a JSON object whose one required key, "content", is delegated
 * to the HeroContent adapter from Moshi. Unknown keys are skipped. A missing or null content
 * throws a JsonDataException that names the property.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING")
class HeroComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HeroComponent>() {

  override fun toString(): String = "GeneratedJsonAdapter(HeroComponent)"

  private val options: JsonReader.Options =
      JsonReader.Options.of("content")

  /**
   * The "content" argument names the property in error messages, and emptySet() means no qualifier
   * annotations apply.
   */
  private val heroContentAdapter: JsonAdapter<HeroContent> =
      moshi.adapter(HeroContent::class.java, emptySet(), "content")

  override fun fromJson(reader: JsonReader): HeroComponent {
    var content: HeroContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Duplicate "content" keys are allowed; each one overwrites the previous value, so the last
      // one wins.
      when (reader.selectName(options)) {
        0 -> {
            content = heroContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                "content", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return HeroComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: HeroComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    heroContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
