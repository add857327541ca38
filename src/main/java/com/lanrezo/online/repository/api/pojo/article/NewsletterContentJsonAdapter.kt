/*
 * Converts NewsletterContent to and from a JSON object through Moshi. fromJson reads every field
 * except scope as a nullable string and uses mask0 to record whether scope was present. If scope
 * was read, the object is built with its primary constructor. If not, a reflective constructor
 * that takes the mask is looked up once, cached in constructorRef and reused. toJson writes all
 * eight names in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewsletterContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewsletterContent>() {
  /**
   * selectName returns each name's position in this list, so the branch numbers in fromJson must
   * stay in this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle",
      "subscribedState", "unsubscribedState", "successState", "channelColor", "scope",
      "disclaimer")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "scope")

  /**
   * Volatile so that a constructor cached by one thread is visible to others. Threads racing on
   * the first lookup may each fetch it, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<NewsletterContent>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("NewsletterContent").append(')')
    }

  override fun fromJson(reader: JsonReader): NewsletterContent {
    var title: String? = null
    var subtitle: String? = null
    var subscribedState: String? = null
    var unsubscribedState: String? = null
    var successState: String? = null
    var channelColor: String? = null
    var scope: String? = null
    var disclaimer: String? = null
    // Starts with all bits set, and a set bit marks a parameter that is still missing. Only bit 6
    // (0x40), which stands for scope, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> subtitle = nullableStringAdapter.fromJson(reader)
        2 -> subscribedState = nullableStringAdapter.fromJson(reader)
        3 -> unsubscribedState = nullableStringAdapter.fromJson(reader)
        4 -> successState = nullableStringAdapter.fromJson(reader)
        5 -> channelColor = nullableStringAdapter.fromJson(reader)
        6 -> {
          // A present but null scope throws at once, unlike the other fields, which keep a null.
          scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> disclaimer = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if scope was read, -1 and 0xffffffbf gives 0xffffffbf and this branch runs. If
    // scope was absent, mask0 stays -1 and the else branch runs.
    if (mask0 == 0xffffffbf.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return NewsletterContent(
        title,
        subtitle,
        subscribedState,
        unsubscribedState,
        successState,
        channelColor,
        scope!!,
        disclaimer
      )
    } else {
      // This is the Kotlin default-arguments constructor, taking the eight strings, the mask and a
      // marker. The still-set scope bit makes it use scope's declared default instead of the null
      // passed in.
      val localConstructor: Constructor<NewsletterContent> = this.constructorRef ?:
          NewsletterContent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          title,
          subtitle,
          subscribedState,
          unsubscribedState,
          successState,
          channelColor,
          scope,
          disclaimer,
          mask0,
          null
      )
    }
  }

  /**
   * Null fields go through nullableStringAdapter, and the writer's serializeNulls setting decides
   * whether the name and the null appear in the output.
   */
  override fun toJson(writer: JsonWriter, value_: NewsletterContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)

    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)

    writer.name("subscribedState")
    nullableStringAdapter.toJson(writer, value_.subscribedState)

    writer.name("unsubscribedState")
    nullableStringAdapter.toJson(writer, value_.unsubscribedState)

    writer.name("successState")
    nullableStringAdapter.toJson(writer, value_.successState)

    writer.name("channelColor")
    nullableStringAdapter.toJson(writer, value_.channelColor)

    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)

    writer.name("disclaimer")
    nullableStringAdapter.toJson(writer, value_.disclaimer)

    writer.endObject()
  }
}
