/*
 * Converts JSON objects with eleven known keys to ShowsDto and back through Moshi. fromJson routes
 * each key through options to a shared value adapter and clears that key's bit in mask0. If every
 * key appeared, it then calls the primary constructor. Otherwise it uses a default-argument
 * constructor, found by reflection and cached in constructorRef, which receives mask0 so that
 * absent properties take their declared defaults. toJson writes all eleven names in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShowsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ShowsDto>() {
  /**
   * selectName returns a key's position in this list, so the order must match the branches 0 to 10
   * in fromJson and the mask bits (index n clears bit n); any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title",
      "alias",
      "summary",
      "publishDate",
      "status",
      "showId",
      "author",
      "category",
      "cover",
      "subtitle",
      "episodesCount")

  /**
   * A single String adapter is shared by all nine text keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableImageDtoAdapter: JsonAdapter<ImageDto?> = moshi.adapter(ImageDto::class.java,
      emptySet(), "cover")

  /**
   * The boxed Integer type lets a JSON null map to a null episodesCount instead of failing on a
   * primitive.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "episodesCount")

  @Volatile
  private var constructorRef: Constructor<ShowsDto>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter").append('(').append("ShowsDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ShowsDto {
    var title: String? = null
    var alias: String? = null
    var summary: String? = null
    var publishDate: String? = null
    var status: String? = null
    var showId: String? = null
    var author: String? = null
    var category: String? = null
    var cover: ImageDto? = null
    var subtitle: String? = null
    var episodesCount: Int? = null
    // All 32 bits start set, and each known key clears its own bit, so any bit still set among the
    // low eleven marks a property absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null still counts as present: the bit is cleared and title stays null instead
          // of taking its default. A repeated key overwrites the earlier value.
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          alias = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          summary = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          publishDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          showId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          author = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          cover = nullableImageDtoAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          episodesCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1024.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0.inv().shl(11) has the low eleven bits clear, which mask0 matches only when all eleven keys
    // appeared. Example: an object with just title and cover clears bits 0 and 8, leaving bits 1
    // to 7, 9 and 10 set, so the else branch runs.
    if (mask0 == 0.inv().shl(11)) {
      return ShowsDto(
          title = title,
          alias = alias,
          summary = summary,
          publishDate = publishDate,
          status = status,
          showId = showId,
          author = author,
          category = category,
          cover = cover,
          subtitle = subtitle,
          episodesCount = episodesCount
      )
    } else {
      // The default-argument constructor takes the eleven values, an int mask and a marker; for
      // each set bit it substitutes the declared default for the passed null.
      val localConstructor: Constructor<ShowsDto> = this.constructorRef ?:
          ShowsDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, ImageDto::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return localConstructor.newInstance(
          title,
          alias,
          summary,
          publishDate,
          status,
          showId,
          author,
          category,
          cover,
          subtitle,
          episodesCount,
          mask0,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ShowsDto?) {
    // Null is refused with this exception; wrap the adapter with nullSafe() to write JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("alias")
    nullableStringAdapter.toJson(writer, value_.alias)
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value_.summary)
    writer.name("publishDate")
    nullableStringAdapter.toJson(writer, value_.publishDate)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("showId")
    nullableStringAdapter.toJson(writer, value_.showId)
    writer.name("author")
    nullableStringAdapter.toJson(writer, value_.author)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("cover")
    nullableImageDtoAdapter.toJson(writer, value_.cover)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("episodesCount")
    nullableIntAdapter.toJson(writer, value_.episodesCount)
    writer.endObject()
  }
}
