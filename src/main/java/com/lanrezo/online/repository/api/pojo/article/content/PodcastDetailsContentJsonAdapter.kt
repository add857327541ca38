/*
 * Converts PodcastDetailsContent to and from JSON objects with Moshi, handing each field to a
 * per-type adapter looked up once when the adapter is built. Reading walks the object's keys,
 * stores each known value in a local and clears that property's bit in an int mask, while unknown
 * keys are skipped. Once the object closes, the mask decides between the primary constructor and
 * the reflective defaults constructor, which is looked up once and kept in constructorRef. Writing
 * emits all thirteen properties in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PodcastDetailsContentJsonAdapter(moshi: Moshi) : JsonAdapter<PodcastDetailsContent>() {
  /**
   * The position of each name here is the branch number in fromJson's when, so reordering this
   * list means renumbering those branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alias", "author", "category",
      "cover", "episodes", "episodesCount", "publishDate", "showId", "status", "subtitle",
      "summary", "title", "type")

  /**
   * One String adapter serves every non-null string property; the last argument only names a
   * property for Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "alias")

  private val imageVOAdapter: JsonAdapter<ImageVO> = moshi.adapter(ImageVO::class.java,
      emptySet(), "cover")

  private val listOfMediaEpisodeContentAdapter:
      JsonAdapter<List<MediaEpisodeContent>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      MediaEpisodeContent::class.java), emptySet(), "episodes")

  /**
   * Looks up the primitive int type to match the episodesCount parameter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "episodesCount")

  /**
   * Typed as nullable so subtitle, the only nullable property, can take a JSON null without an
   * error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subtitle")

  @Volatile
  private var constructorRef: Constructor<PodcastDetailsContent>? = null

  /**
   * The capacity of 43 is the exact length built: 21 characters for "GeneratedJsonAdapter(", 21
   * for the class name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("PodcastDetailsContent").append(')')
  }

  override fun fromJson(reader: JsonReader): PodcastDetailsContent {
    // All 32 bits start set, and each property read clears its own bit (alias bit 0, author bit 1,
    // and so on up to type bit 12), so a bit still set later means that parameter takes its
    // default.
    var mask = -1
    var alias: String? = null
    var author: String? = null
    var category: String? = null
    var cover: ImageVO? = null
    var episodes: List<MediaEpisodeContent>? = null
    // Starts at 0 rather than null because, when the key is absent, this value still goes to the
    // reflective constructor, whose primitive int parameter cannot take null; the set mask bit
    // makes the default win.
    var episodesCount: Int? = 0
    var publishDate: String? = null
    var showId: String? = null
    var status: String? = null
    var subtitle: String? = null
    var summary: String? = null
    var title: String? = null
    var type: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value, and its bit is already cleared.
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown name is consumed together with its value so the reader stays lined up on
          // the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a non-null property throws here rather than falling back to
          // the default.
          alias = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alias", "alias",
              reader)
          mask = mask and 1.inv()
        }
        1 -> {
          author = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author", "author",
              reader)
          mask = mask and 2.inv()
        }
        2 -> {
          category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
              "category", reader)
          mask = mask and 4.inv()
        }
        3 -> {
          cover = imageVOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cover", "cover",
              reader)
          // $mask is not modified as the argument is non-null.
        }
        4 -> {
          episodes = listOfMediaEpisodeContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "episodes", "episodes", reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          episodesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("episodesCount",
              "episodesCount", reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          publishDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publishDate",
              "publishDate", reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          showId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showId", "showId",
              reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          // There is no null check, so a JSON null is stored and its bit still cleared; the result
          // equals the default null.
          subtitle = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x200.inv()
        }
        10 -> {
          summary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summary", "summary",
              reader)
          mask = mask and 0x400.inv()
        }
        11 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask = mask and 0x800.inv()
        }
        12 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask = mask and 0x1000.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffe008 leaves only bit 3, which cover never clears, and bits 13 to 31, which no property
    // uses. A body lacking only "alias" gives 0xffffe009 and takes the reflective path.
    if (mask == 0xffffe008.toInt()) {
      // All parameters with defaults were read, so the primary constructor can be called directly.
      return PodcastDetailsContent(
          alias = alias as String,
          author = author as String,
          category = category as String,
          cover = cover ?: throw Util.missingProperty("cover", "cover", reader),
          episodes = episodes as List<MediaEpisodeContent>,
          episodesCount = episodesCount as Int,
          publishDate = publishDate as String,
          showId = showId as String,
          status = status as String,
          subtitle = subtitle,
          summary = summary as String,
          title = title as String,
          type = type as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor; the mask tells it which
      // parameters take their default values.
      val localConstructor: Constructor<PodcastDetailsContent> = this.constructorRef ?:
          PodcastDetailsContent::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          ImageVO::class.java,
          List::class.java,
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).apply {
        this@PodcastDetailsContentJsonAdapter.constructorRef = this
      }
      // Because cover has no default, a missing cover throws before construction. The mask and a
      // null marker fill the two trailing parameters of Kotlin's defaults constructor, and locals
      // whose bits are set are ignored in favour of defaults.
      return localConstructor.newInstance(alias, author, category, cover ?:
          throw Util.missingProperty("cover", "cover", reader), episodes, episodesCount,
          publishDate, showId, status, subtitle, summary, title, type, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PodcastDetailsContent?) {
    // Rejects null instead of writing a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alias")
    stringAdapter.toJson(writer, value_.alias)

    writer.name("author")
    stringAdapter.toJson(writer, value_.author)

    writer.name("category")
    stringAdapter.toJson(writer, value_.category)

    writer.name("cover")
    imageVOAdapter.toJson(writer, value_.cover)

    writer.name("episodes")
    listOfMediaEpisodeContentAdapter.toJson(writer, value_.episodes)

    writer.name("episodesCount")
    intAdapter.toJson(writer, value_.episodesCount)

    writer.name("publishDate")
    stringAdapter.toJson(writer, value_.publishDate)

    writer.name("showId")
    stringAdapter.toJson(writer, value_.showId)

    writer.name("status")
    stringAdapter.toJson(writer, value_.status)

    writer.name("subtitle")
    // The subtitle name is always written; whether a null value shows up in the output depends on
    // the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.subtitle)

    writer.name("summary")
    stringAdapter.toJson(writer, value_.summary)

    writer.name("title")
    stringAdapter.toJson(writer, value_.title)

    writer.name("type")
    stringAdapter.toJson(writer, value_.type)

    writer.endObject()
  }
}
