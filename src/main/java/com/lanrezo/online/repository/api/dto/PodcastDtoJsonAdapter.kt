/*
 * Converts PodcastDto to and from JSON through Moshi, handing each property to an adapter resolved
 * once at construction. fromJson records in a bit mask which optional keys appeared. It calls
 * PodcastDto's constructor directly when all of them were present, and otherwise calls a cached
 * reflective constructor that applies defaults. title is required, so a JSON null or a missing key
 * both fail.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PodcastDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PodcastDto>() {
  /**
   * The index of each name here is the selectName result handled in fromJson, so reordering it
   * means renumbering the when branches and mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("layout",
      "headline",
      "title",
      "cover",
      "episodesCount",
      "episodes")

  /**
   * This one adapter serves both layout and headline; the name argument only labels Moshi error
   * messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "layout")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableImageDtoAdapter: JsonAdapter<ImageDto?> =
      moshi.adapter(ImageDto::class.java, emptySet(), "cover")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "episodesCount")

  private val nullableListOfMediaEpisodeContentAdapter:
      JsonAdapter<List<MediaEpisodeContent>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaEpisodeContent::class.java),
          emptySet(), "episodes")

  @Volatile
  private var constructorRef: Constructor<PodcastDto>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PodcastDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PodcastDto {
    var layout: String? = null
    var headline: String? = null
    var title: String? = null
    var cover: ImageDto? = null
    var episodesCount: Int? = null
    var episodes: List<MediaEpisodeContent>? = null
    // All bits start set and each optional key read clears its own bit; bit 0x4 belongs to title
    // and is never cleared.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values; a repeated known key overwrites the
          // earlier value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          layout = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000001.inv()
        }
        1 -> {
          headline = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000002.inv()
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        3 -> {
          cover = nullableImageDtoAdapter.fromJson(reader)
          mask = mask and 0x00000008.inv()
        }
        4 -> {
          episodesCount = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x00000010.inv()
        }
        5 -> {
          episodes = nullableListOfMediaEpisodeContentAdapter.fromJson(reader)
          mask = mask and 0x00000020.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // 0xffffffc4 is -1 with bits 0x1, 0x2, 0x8, 0x10 and 0x20 cleared, so this path runs only when
    // all five optional keys were read. Example: a body with only title and cover leaves mask at
    // 0xfffffff7 and falls through to the reflective path.
    if (mask == 0xffffffc4.toInt()) {
      val localTitle = title ?:
        throw Util.missingProperty("title", "title", reader)
      return PodcastDto(
        layout = layout,
        headline = headline,
        title = localTitle,
        cover = cover,
        episodesCount = episodesCount,
        episodes = episodes
      )
    }
    @Suppress("UNCHECKED_CAST")
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // The parameters are the six properties followed by the int mask and marker of Kotlin's
      // default-arguments constructor, where each set bit requests that parameter's default.
      localConstructor = PodcastDto::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, ImageDto::class.java,
          Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    if (title == null) throw Util.missingProperty("title", "title", reader)
    return localConstructor.newInstance(
        layout,
        headline,
        title,
        cover,
        episodesCount,
        episodes,
        mask,
        /*DefaultConstructorMarker*/null
    )
  }

  /**
   * Null properties are still passed to their adapters; the writer's serializeNulls setting
   * decides whether they appear.
   */
  override fun toJson(writer: JsonWriter, value_: PodcastDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layout")
    nullableStringAdapter.toJson(writer, value_.layout)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("cover")
    nullableImageDtoAdapter.toJson(writer, value_.cover)
    writer.name("episodesCount")
    nullableIntAdapter.toJson(writer, value_.episodesCount)
    writer.name("episodes")
    nullableListOfMediaEpisodeContentAdapter.toJson(writer, value_.episodes)
    writer.endObject()
  }
}
