/*
 * Reads and writes VideoShowsDto with Moshi: keys are matched by index, present optional
 * properties clear bits in a mask, and the mask decides between the primary constructor and a
 * cached defaults constructor. itemId is a computed getter on the class, so it is neither read nor
 * written here.
 */
package com.lanrezo.online.repository.api.dto

import java.lang.reflect.Constructor

/** GENERATED. DO NOT MODIFY.  */
class VideoShowsDtoJsonAdapter(
  moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<VideoShowsDto>() {
  private val options: com.squareup.moshi.JsonReader.Options =
          com.squareup.moshi.JsonReader.Options.of("layout",
          "headline",
          "category",
          "shows")

  private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String> =
          moshi.adapter(String::class.java, emptySet(), "layout")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
          moshi.adapter(String::class.java, emptySet(), "category")

  private val nullableListOfShowDtoAdapter: com.squareup.moshi.JsonAdapter<List<ShowDto>?> =
          moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java, ShowDto::class.java),
          emptySet(), "shows")

  @Volatile
  private var constructorRef: Constructor<VideoShowsDto>? = null

  /**
   * Capacity 35 is 21 for the prefix plus 13 for the class name plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("VideoShowsDto").append(')')
  }

  override fun fromJson(reader: com.squareup.moshi.JsonReader): VideoShowsDto? {
    var layout: String? = null
    var headline: String? = null
    var category: String? = null
    var shows: List<ShowDto>? = null
    // Bits 0, 1 and 3 track layout, headline and shows; bit 2 belongs to the required category and
    // is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          layout = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          headline = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // A null category fails at once, while an absent one fails after the loop via
        // missingProperty.
        2 -> category = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("category", "category", reader)

        3 -> {
          // An explicit null list is kept as null and still counts as present.
          shows = nullableListOfShowDtoAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff4 keeps only bit 2 set in the low nibble, so it matches when all three optional
    // keys appeared; if shows is missing, bit 3 stays set, the mask is 0xfffffffc and the
    // reflective path runs.
    if (mask0 == 0xfffffff4.toInt()) {
      return VideoShowsDto(
        layout = layout,
        headline = headline,
        category = category ?: throw
            com.squareup.moshi.internal.Util.missingProperty("category", "category", reader),
        shows = shows
      )
    } else {
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<VideoShowsDto> =
          this.constructorRef ?:
          VideoShowsDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, List::class.java, Int::class.java,
          com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask tells the defaults constructor which of layout, headline and shows take their
      // declared null.
      return localConstructor.newInstance(
        layout,
        headline,
        category ?: throw
            com.squareup.moshi.internal.Util.missingProperty("category", "category", reader),
        shows,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: VideoShowsDto?) {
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
    nullableListOfShowDtoAdapter.toJson(writer, value_.shows)
    writer.endObject()
  }
}
