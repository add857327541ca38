/*
 * Reads and writes HeadlineContent as a JSON object with seven keys, delegating each value to a
 * Moshi adapter for its type. fromJson fills local variables, skips unknown keys and clears one
 * bit of a mask per key seen. A fully cleared mask takes the direct constructor. Any missing key
 * routes through Kotlin's synthetic defaults constructor, looked up once by reflection, so those
 * properties keep their declared defaults. toJson writes every property in the same key order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class HeadlineContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HeadlineContent>() {
  /**
   * selectName returns these positions: 0 text, 1 formatting, 2 hyperlinks, 3 level, 4 tags, 5
   * isPaywalled, 6 isCaption, or -1 when the name is unknown.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "formatting", "hyperlinks",
      "level", "tags", "isPaywalled", "isCaption")

  /**
   * The adapter is typed nullable, so text depends on the explicit check in fromJson to reject a
   * JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "text")

  private val listOfFormattingAdapter: JsonAdapter<List<Formatting>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Formatting::class.java), setOf(),
      "formatting")

  private val listOfHyperlinkAdapter: JsonAdapter<List<Hyperlink>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Hyperlink::class.java), setOf(),
      "hyperlinks")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, setOf(),
      "level")

  private val nullableListOfTagContentAdapter: JsonAdapter<List<TagContent>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TagContent::class.java), setOf(),
      "tags")

  /**
   * Shared by isPaywalled and isCaption; the field name passed here only labels error messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      setOf(), "isPaywalled")

  @Volatile
  private var constructorRef: Constructor<HeadlineContent>? = null

  /**
   * 37 is the exact length of GeneratedJsonAdapter(HeadlineContent).
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("HeadlineContent").append(')') }

  override fun fromJson(reader: JsonReader): HeadlineContent {
    var text: String? = null
    var formatting: List<Formatting>? = null
    var hyperlinks: List<Hyperlink>? = null
    var level: Int? = 0
    var tags: List<TagContent>? = null
    var isPaywalled: Boolean? = false
    var isCaption: Boolean? = false

    // Starts with every bit set; bits 0 to 6 follow the option indexes and are cleared as keys are
    // read, and a duplicate key just replaces the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null here throws, unlike the absent case, which falls back to the empty-string
          // default.
          text = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
              reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          formatting = listOfFormattingAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "formatting", "formatting", reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          hyperlinks = listOfHyperlinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "hyperlinks", "hyperlinks", reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
              reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          // Only tags accepts a JSON null; every other present key must carry a non-null value.
          tags = nullableListOfTagContentAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          isPaywalled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPaywalled",
              "isPaywalled", reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          isCaption = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCaption",
              "isCaption", reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All seven low bits clear means every key was read. Example: an object with only text and
    // level clears bits 0 and 3, giving 0xFFFFFFF6, so formatting, hyperlinks, tags and both flags
    // take their defaults through the reflective path.
    if (mask0 == 0xFFFFFF80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return HeadlineContent(
          text!!,
          formatting!!,
          hyperlinks!!,
          level!!,
          tags,
          isPaywalled!!,
          isCaption!!
      )
    }
    // The parameters match the seven properties, then the Int defaults mask and Kotlin's
    // constructor marker. Concurrent first calls may each do the lookup before the volatile cache
    // is set.
    val constructor = constructorRef ?: HeadlineContent::class.java.getDeclaredConstructor(String::class.java,
        List::class.java, List::class.java, Int::class.javaPrimitiveType, List::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The marker argument is passed as null; only mask0 decides which arguments are replaced by
    // defaults.
    return constructor.newInstance(
        text,
        formatting,
        hyperlinks,
        level,
        tags,
        isPaywalled,
        isCaption,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: HeadlineContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options, and tags goes through the nullable
    // adapter because it alone may be null.
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("formatting")
    listOfFormattingAdapter.toJson(writer, value_.formatting)
    writer.name("hyperlinks")
    listOfHyperlinkAdapter.toJson(writer, value_.hyperlinks)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("tags")
    nullableListOfTagContentAdapter.toJson(writer, value_.tags)
    writer.name("isPaywalled")
    booleanAdapter.toJson(writer, value_.isPaywalled)
    writer.name("isCaption")
    booleanAdapter.toJson(writer, value_.isCaption)
    writer.endObject()
  }
}
