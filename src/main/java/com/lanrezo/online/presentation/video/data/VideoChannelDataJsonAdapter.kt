/*
 * Converts VideoChannelData objects to and from JSON with Moshi, reading seventeen named fields
 * and handing each value to an adapter taken from the Moshi instance at construction. Reading
 * fills local variables and clears one bit in a mask for each field seen. After the object ends,
 * the mask decides between calling the Kotlin constructor directly and calling its reflective
 * defaults-aware constructor, so absent fields take their declared defaults. Writing emits the
 * same seventeen names in a fixed order, and animatedPreview is read and written through a
 * VideoChannelData adapter obtained from Moshi.
 */
package com.lanrezo.online.presentation.video.data

import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.repository.api.dto.GeoblockDto
import com.lanrezo.online.repository.api.dto.VideoImagesDto
import com.lanrezo.online.repository.api.pojo.article.content.ArticleInstance
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

public class VideoChannelDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoChannelData>() {
  /**
   * The order of these names fixes the indices that selectName returns, so the branches in
   * fromJson must keep the same order; inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("itemId", "headline",
      "createdDate", "externalVideoId", "url", "fullUrl", "images", "shareUrl", "source",
      "shareHandle", "adsEnabled", "isCommercial", "geoblock", "animatedPreview", "article",
      "duration", "dmtvEpisode")

  /**
   * The last argument only labels the adapter in Moshi's error messages; for itemId, images,
   * adsEnabled and isCommercial, fromJson rejects a null read with an explicit throw.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "itemId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "headline")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "createdDate")

  private val videoImagesDtoAdapter: JsonAdapter<VideoImagesDto> =
      moshi.adapter(VideoImagesDto::class.java, emptySet(), "images")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "adsEnabled")

  private val nullableGeoblockDtoAdapter: JsonAdapter<GeoblockDto?> =
      moshi.adapter(GeoblockDto::class.java, emptySet(), "geoblock")

  private val nullableVideoChannelDataAdapter: JsonAdapter<VideoChannelData?> =
      moshi.adapter(VideoChannelData::class.java, emptySet(), "animatedPreview")

  private val nullableArticleInstanceAdapter: JsonAdapter<ArticleInstance?> =
      moshi.adapter(ArticleInstance::class.java, emptySet(), "article")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "duration")

  private val nullableDmtvEpisodeAdapter: JsonAdapter<DmtvEpisode?> =
      moshi.adapter(DmtvEpisode::class.java, emptySet(), "dmtvEpisode")

  /**
   * Holds the defaults-aware constructor after the first read that lacks a field; volatile so
   * other threads see the reference once it is stored.
   */
  @Volatile
  private var constructorRef: Constructor<VideoChannelData>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("VideoChannelData").append(')') }

  /**
   * Unknown names are skipped, a repeated name overwrites the earlier value, and a JSON null for
   * itemId, images, adsEnabled or isCommercial raises a JsonDataException naming the field and
   * reader path.
   */
  public override fun fromJson(reader: JsonReader): VideoChannelData {
    var itemId: Long? = 0L
    var headline: String? = null
    var createdDate: Date? = null
    var externalVideoId: String? = null
    var url: String? = null
    var fullUrl: String? = null
    var images: VideoImagesDto? = null
    var shareUrl: String? = null
    var source: String? = null
    var shareHandle: String? = null
    var adsEnabled: Boolean? = false
    var isCommercial: Boolean? = false
    var geoblock: GeoblockDto? = null
    var animatedPreview: VideoChannelData? = null
    var article: ArticleInstance? = null
    var duration: Long? = null
    var dmtvEpisode: DmtvEpisode? = null
    // All bits start set, and reading the field with option index n clears bit n; dmtvEpisode is
    // the exception and clears bit 17, because bit 16 belongs to the constructor's
    // ChannelItemLayout parameter, which is never read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null comes back from longAdapter as null and becomes an error here, so a
          // present but null itemId fails instead of falling back to a default.
          itemId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "itemId",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          createdDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          externalVideoId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          fullUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          images = videoImagesDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
              "images", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          shareUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          shareHandle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          adsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsEnabled",
              "adsEnabled", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          isCommercial = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCommercial",
              "isCommercial", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          geoblock = nullableGeoblockDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          animatedPreview = nullableVideoChannelDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          article = nullableArticleInstanceAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          duration = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          dmtvEpisode = nullableDmtvEpisodeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xfffd0000 only when bits 0 to 15 and bit 17 are all cleared, meaning every JSON
    // field appeared. For example, a document without "duration" leaves bit 15 set, which gives
    // 0xfffd8000 and takes the reflective path.
    if (mask0 == 0xfffd0000.toInt()) {
      return VideoChannelData(
        itemId = itemId!!,
        headline = headline,
        createdDate = createdDate,
        externalVideoId = externalVideoId,
        url = url,
        fullUrl = fullUrl,
        images = images!!,
        shareUrl = shareUrl,
        source = source,
        shareHandle = shareHandle,
        adsEnabled = adsEnabled!!,
        isCommercial = isCommercial!!,
        geoblock = geoblock,
        animatedPreview = animatedPreview,
        article = article,
        duration = duration,
        dmtvEpisode = dmtvEpisode,
      )
    } else {
      // The parameter types must match the constructor's declared order exactly, ending with the
      // Int mask and the marker class that Kotlin appends to its synthetic defaults constructor.
      val localConstructor: Constructor<VideoChannelData> = this.constructorRef ?:
          VideoChannelData::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Date::class.java, String::class.java, String::class.java,
          String::class.java, VideoImagesDto::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, GeoblockDto::class.java,
          VideoChannelData::class.java, ArticleInstance::class.java, Long::class.javaObjectType,
          ChannelItemData.ChannelItemLayout::class.java, DmtvEpisode::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Concurrent first reads may each perform the lookup and store an equivalent
          // constructor, so a later write only replaces the cached reference.
          this.constructorRef = it }
      // Each set mask bit makes the constructor ignore the matching argument and use that
      // parameter's default. For example, an absent itemId passes 0L with bit 0 set, so the
      // declared default wins. The ChannelItemLayout argument is null with bit 16 always set, so
      // its default always applies, and the trailing null fills the marker slot.
      return localConstructor.newInstance(itemId, headline, createdDate, externalVideoId, url,
          fullUrl, images, shareUrl, source, shareHandle, adsEnabled, isCommercial, geoblock,
          animatedPreview, article, duration, null, dmtvEpisode, mask0, null)
    }
  }

  /**
   * Writes the seventeen names in options order. The ChannelItemLayout value is never written, so
   * reading this output back gives that field its default.
   */
  public override fun toJson(writer: JsonWriter, value_: VideoChannelData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Fields are written in the same order as the options list, but fromJson matches by name, so
    // the written order does not affect reading.
    writer.name("itemId")
    longAdapter.toJson(writer, value_.itemId)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("createdDate")
    nullableDateAdapter.toJson(writer, value_.createdDate)
    writer.name("externalVideoId")
    nullableStringAdapter.toJson(writer, value_.externalVideoId)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("fullUrl")
    nullableStringAdapter.toJson(writer, value_.fullUrl)
    writer.name("images")
    videoImagesDtoAdapter.toJson(writer, value_.images)
    writer.name("shareUrl")
    nullableStringAdapter.toJson(writer, value_.shareUrl)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("shareHandle")
    nullableStringAdapter.toJson(writer, value_.shareHandle)
    writer.name("adsEnabled")
    booleanAdapter.toJson(writer, value_.adsEnabled)
    writer.name("isCommercial")
    booleanAdapter.toJson(writer, value_.isCommercial)
    writer.name("geoblock")
    nullableGeoblockDtoAdapter.toJson(writer, value_.geoblock)
    writer.name("animatedPreview")
    nullableVideoChannelDataAdapter.toJson(writer, value_.animatedPreview)
    writer.name("article")
    nullableArticleInstanceAdapter.toJson(writer, value_.article)
    writer.name("duration")
    nullableLongAdapter.toJson(writer, value_.duration)
    writer.name("dmtvEpisode")
    nullableDmtvEpisodeAdapter.toJson(writer, value_.dmtvEpisode)
    writer.endObject()
  }
}
