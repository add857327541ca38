/*
 * Turns a JSON object into a VideoItemDto and back with Moshi. Reading walks the object's names
 * once, matches each against the options table by index, and decodes the value with one of the
 * per-type adapters built in the constructor; unknown names are skipped. Whether the two defaulted
 * booleans were present is tracked in a bit mask. That mask decides between calling the primary
 * constructor directly and calling a defaulting constructor, which is found by reflection and
 * cached in constructorRef. Writing emits every property in declaration order through the same
 * adapters.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VideoItemDto>() {
  /**
   * The order of these names fixes the index that selectName returns, so it must stay in step with
   * the when branches in fromJson: itemId is 0 and layout is 13.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("itemId",
      "url", "headline", "duration", "geoblock", "isCommercial", "adsEnabled",
      "created", "externalVideoId", "images", "animatedPreview", "article", "dmtvEpisode",
      "layout")

  /**
   * Built on the primitive long type; the trailing string is the property name Moshi uses when it
   * reports a lookup error.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet<Annotation>(), "itemId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet<Annotation>(), "url")

  /**
   * Shared by headline, externalVideoId and layout, each of which accepts JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet<Annotation>(), "headline")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet<Annotation>(), "duration")

  private val nullableGeoblockDtoAdapter: JsonAdapter<GeoblockDto?> =
      moshi.adapter(GeoblockDto::class.java, emptySet<Annotation>(), "geoblock")

  /**
   * Shared by isCommercial and adsEnabled; both reject an explicit JSON null, even though an
   * absent value falls back to false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet<Annotation>(), "isCommercial")

  private val nullableCreatedDtoAdapter: JsonAdapter<CreatedDto?> =
      moshi.adapter(CreatedDto::class.java, emptySet<Annotation>(), "created")

  private val nullableVideoImagesDtoAdapter: JsonAdapter<VideoImagesDto?> =
      moshi.adapter(VideoImagesDto::class.java, emptySet<Annotation>(), "images")

  private val nullableAnimatedPreviewDtoAdapter: JsonAdapter<AnimatedPreviewDto?> =
      moshi.adapter(AnimatedPreviewDto::class.java, emptySet<Annotation>(), "animatedPreview")

  private val nullableArticleInstanceDtoAdapter: JsonAdapter<ArticleInstanceDto?> =
      moshi.adapter(ArticleInstanceDto::class.java, emptySet<Annotation>(), "article")

  private val nullableDmtvEpisodeDtoAdapter: JsonAdapter<DmtvEpisodeDto?> =
      moshi.adapter(DmtvEpisodeDto::class.java, emptySet<Annotation>(), "dmtvEpisode")

  /**
   * Defaulting constructor, looked up on the first read that lacks one of the booleans and reused
   * afterwards; being volatile, a value written by one thread is seen by others, and a race only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<VideoItemDto>? = null

  /**
   * The capacity 34 is exactly the length of the label built here.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("VideoItemDto").append(')')
    }

  override fun fromJson(reader: JsonReader): VideoItemDto {
    // The booleans start as false rather than null, so the !! in the direct constructor call
    // cannot fail; when a flag is absent, this placeholder is passed but replaced by the
    // constructor's default.
    var isCommercial: Boolean? = false
    var adsEnabled: Boolean? = false
    var itemId: Long? = null
    var url: String? = null
    var headline: String? = null
    var duration: Long? = null
    var geoblock: GeoblockDto? = null
    var created: CreatedDto? = null
    var externalVideoId: String? = null
    var images: VideoImagesDto? = null
    var animatedPreview: AnimatedPreviewDto? = null
    var article: ArticleInstanceDto? = null
    var dmtvEpisode: DmtvEpisodeDto? = null
    var layout: String? = null
    // Bits are cleared for defaulted parameters that were present in the JSON
    var mask = -1
    reader.beginObject()
    // If a name appears more than once, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      // selectName returns the index of the matching option, or -1 for any name not in the table.
      when (reader.selectName(options)) {
        // Non-null properties throw on an explicit JSON null; a name that is missing altogether is
        // only caught after the loop.
        0 -> itemId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "itemId", "itemId", reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader
            )
        // For nullable properties, an explicit null and an absent name both leave null.
        2 -> headline = nullableStringAdapter.fromJson(reader)
        3 -> duration = nullableLongAdapter.fromJson(reader)
        4 -> geoblock = nullableGeoblockDtoAdapter.fromJson(reader)
        5 -> {
          isCommercial = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isCommercial", "isCommercial", reader)
          // Clears bit 5 (0x20), the position of isCommercial among the constructor parameters.
          mask = mask and 0x20.inv()
        }
        6 -> {
          adsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "adsEnabled", "adsEnabled", reader)
          // Clears bit 6 (0x40), the position of adsEnabled.
          mask = mask and 0x40.inv()
        }
        7 -> created = nullableCreatedDtoAdapter.fromJson(reader)
        8 -> externalVideoId = nullableStringAdapter.fromJson(reader)
        9 -> images = nullableVideoImagesDtoAdapter.fromJson(reader)
        10 -> animatedPreview = nullableAnimatedPreviewDtoAdapter.fromJson(reader)
        11 -> article = nullableArticleInstanceDtoAdapter.fromJson(reader)
        12 -> dmtvEpisode = nullableDmtvEpisodeDtoAdapter.fromJson(reader)
        13 -> layout = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Consumes the unknown name and its whole value, nested or not, so the loop stays on the
          // next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -97 is -1 with bits 5 and 6 cleared (-1 - 32 - 64). It means both booleans were present, so
    // no defaults are needed and the primary constructor is called; any other mask takes the
    // reflective path.
    if (mask == -97) {
      return VideoItemDto(
        itemId = itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        headline = headline,
        duration = duration,
        geoblock = geoblock,
        isCommercial = isCommercial!!,
        adsEnabled = adsEnabled!!,
        created = created,
        externalVideoId = externalVideoId,
        images = images,
        animatedPreview = animatedPreview,
        article = article,
        dmtvEpisode = dmtvEpisode,
        layout = layout
      )
    } else {
      // The constructor looked up takes the 14 properties plus an Int mask and a marker parameter,
      // matching the 16-slot argument array below.
      val localConstructor: Constructor<VideoItemDto> = this.constructorRef
          ?: VideoItemDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, Long::class.javaObjectType, GeoblockDto::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, CreatedDto::class.java, String::class.java, VideoImagesDto::class.java, AnimatedPreviewDto::class.java, ArticleInstanceDto::class.java, DmtvEpisodeDto::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      val vararg2 = arrayOfNulls<Any>(16)
      // Required properties are still checked on this path, throwing missingProperty when the name
      // never appeared.
      vararg2[0] = itemId ?: throw Util.missingProperty("itemId", "itemId", reader)
      vararg2[1] = url ?: throw Util.missingProperty("url", "url", reader)
      vararg2[2] = headline
      vararg2[3] = duration
      vararg2[4] = geoblock
      vararg2[5] = isCommercial
      vararg2[6] = adsEnabled
      vararg2[7] = created
      vararg2[8] = externalVideoId
      vararg2[9] = images
      vararg2[10] = animatedPreview
      vararg2[11] = article
      vararg2[12] = dmtvEpisode
      vararg2[13] = layout
      // Set bits tell the constructor which parameters to replace with defaults. For example, with
      // only isCommercial present the mask is -33, and bit 6 still set makes adsEnabled false.
      vararg2[14] = mask
      // The marker slot is passed as null.
      vararg2[15] = null
      return localConstructor.newInstance(*vararg2)
    }
  }

  override fun toJson(writer: JsonWriter, value_: VideoItemDto?) {
    // A null value is refused here; as the message says, nullable values must be written through a
    // nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every property is written in the same order as the options table, with nullable ones passed
    // to adapters that accept null.
    writer.name("itemId")
    longAdapter.toJson(writer, value_.itemId)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("duration")
    nullableLongAdapter.toJson(writer, value_.duration)
    writer.name("geoblock")
    nullableGeoblockDtoAdapter.toJson(writer, value_.geoblock)
    writer.name("isCommercial")
    booleanAdapter.toJson(writer, value_.isCommercial)
    writer.name("adsEnabled")
    booleanAdapter.toJson(writer, value_.adsEnabled)
    writer.name("created")
    nullableCreatedDtoAdapter.toJson(writer, value_.created)
    writer.name("externalVideoId")
    nullableStringAdapter.toJson(writer, value_.externalVideoId)
    writer.name("images")
    nullableVideoImagesDtoAdapter.toJson(writer, value_.images)
    writer.name("animatedPreview")
    nullableAnimatedPreviewDtoAdapter.toJson(writer, value_.animatedPreview)
    writer.name("article")
    nullableArticleInstanceDtoAdapter.toJson(writer, value_.article)
    writer.name("dmtvEpisode")
    nullableDmtvEpisodeDtoAdapter.toJson(writer, value_.dmtvEpisode)
    writer.name("layout")
    nullableStringAdapter.toJson(writer, value_.layout)
    writer.endObject()
  }
}
