/*
 * Converts PodcastShowsDto to and from JSON with the same flow as the PodcastDto adapter. Keys are
 * matched by index, and each optional key that is present is cleared from a bit mask. The mask
 * then chooses between the plain constructor and a cached reflective one that fills in defaults.
 * category is required, so a JSON null or a missing key both fail.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PodcastShowsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PodcastShowsDto>() {
  /**
   * Index order here must match the selectName branches and mask bits in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("layout",
      "headline",
      "category",
      "shows")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "layout")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "category")

  private val nullableListOfShowsDtoAdapter: JsonAdapter<List<ShowsDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ShowsDto::class.java), emptySet(),
          "shows")

  @Volatile
  private var constructorRef: Constructor<PodcastShowsDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PodcastShowsDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PodcastShowsDto {
    var layout: String? = null
    var headline: String? = null
    var category: String? = null
    var shows: List<ShowsDto>? = null
    // The bits are 0x1 for layout, 0x2 for headline and 0x8 for shows; 0x4 belongs to category and
    // stays set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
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
          category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
              "category", reader)
        }
        3 -> {
          shows = nullableListOfShowsDtoAdapter.fromJson(reader)
          mask = mask and 0x00000008.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // 0xfffffff4 is -1 with bits 0x1, 0x2 and 0x8 cleared, meaning every optional key was read.
    // Example: JSON with only category and shows leaves 0xfffffff7, so layout and headline take
    // their null defaults through the reflective constructor.
    if (mask == 0xfffffff4.toInt()) {
      val localCategory = category ?:
        throw Util.missingProperty("category", "category", reader)
      return PodcastShowsDto(
        layout = layout,
        headline = headline,
        category = localCategory,
        shows = shows
      )
    }
    @Suppress("UNCHECKED_CAST")
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // The trailing int and marker are the parameters of Kotlin's default-arguments constructor;
      // the int receives mask, and each set bit selects that parameter's default.
      localConstructor = PodcastShowsDto::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    if (category == null) throw Util.missingProperty("category", "category", reader)
    return localConstructor.newInstance(
        layout,
        headline,
        category,
        shows,
        mask,
        /*DefaultConstructorMarker*/null
    )
  }

  /**
   * All four names are written in a fixed order. Null values go to the nullable adapters, so the
   * writer's serializeNulls setting decides whether they appear.
   */
  override fun toJson(writer: JsonWriter, value_: PodcastShowsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layout")
    nullableStringAdapter.toJson(writer, value_.layout)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("shows")
    nullableListOfShowsDtoAdapter.toJson(writer, value_.shows)
    writer.endObject()
  }
}
