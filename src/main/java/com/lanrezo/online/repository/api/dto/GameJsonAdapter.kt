/*
 * Converts between a JSON object and Game through Moshi; all twelve properties are nullable and
 * have constructor defaults. fromJson clears one mask bit per key it reads. If every key was
 * present it calls the plain constructor, otherwise the constructor that takes the mask and
 * substitutes defaults for the set bits. toJson writes all twelve properties in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATED_IDENTITY_EQUALS")
internal class GameJsonAdapter(moshi: Moshi) : JsonAdapter<Game>() {

  /**
   * selectName returns the index of the matched name in this list, and the when branches in
   * fromJson depend on that order, so the two must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("provider", "primaryImageUrl",
      "url", "shareUrl", "id", "secondaryImageUrl", "title", "ctaLabel", "description", "badge",
      "theme", "access")

  /**
   * One nullable String adapter serves all eleven String properties; only theme uses a different
   * adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "provider")

  private val nullableThemeAdapter: JsonAdapter<Theme?> = moshi.adapter(Theme::class.java,
      emptySet(), "theme")

  /**
   * Holds the defaults-mask constructor once it has been looked up, so reflection runs only on the
   * first call that needs it.
   */
  @Volatile
  private var constructorRef: Constructor<Game>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Game").append(')')
  }

  override fun fromJson(reader: JsonReader): Game {
    var provider: String? = null
    var primaryImageUrl: String? = null
    var url: String? = null
    var shareUrl: String? = null
    var id: String? = null
    var secondaryImageUrl: String? = null
    var title: String? = null
    var ctaLabel: String? = null
    var description: String? = null
    var badge: String? = null
    var theme: Theme? = null
    var access: String? = null
    // Bit n, from 0x1 for provider to 0x800 for access, stays set while key n is absent; a set bit
    // tells the defaults constructor to use that parameter's default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown name gives -1 and is skipped; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is stored and clears the bit, so an explicit null overrides the default,
          // while a missing key keeps it.
          provider = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          primaryImageUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          shareUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          secondaryImageUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          ctaLabel = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          badge = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x200.inv()
        }
        10 -> {
          theme = nullableThemeAdapter.fromJson(reader)
          mask = mask and 0x400.inv()
        }
        11 -> {
          access = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x800.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff000 is -1 with the low twelve bits cleared, meaning every key was present. For
    // example, JSON with only id and title gives -1 & ~0x10 & ~0x40 = 0xffffffaf, so the other ten
    // properties take their defaults through the reflective path.
    if (mask == 0xfffff000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Game(
        provider = provider,
        primaryImageUrl = primaryImageUrl,
        url = url,
        shareUrl = shareUrl,
        id = id,
        secondaryImageUrl = secondaryImageUrl,
        title = title,
        ctaLabel = ctaLabel,
        description = description,
        badge = badge,
        theme = theme,
        access = access
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef: Constructor<Game> =this.constructorRef ?:
          Game::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Theme::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        this.constructorRef = it
      }
      // Fourteen slots hold the twelve properties in constructor order, the Int mask at index 12,
      // and null for the marker parameter at 13.
      val args = arrayOfNulls<Any>(14)
      args[0] = provider
      args[1] = primaryImageUrl
      args[2] = url
      args[3] = shareUrl
      args[4] = id
      args[5] = secondaryImageUrl
      args[6] = title
      args[7] = ctaLabel
      args[8] = description
      args[9] = badge
      args[10] = theme
      args[11] = access
      args[12] = mask
      args[13] = null
      return localConstructorRef.newInstance(*args)
    }
  }

  /**
   * Writes every property, including nulls, through its adapter; a null value_ is rejected with an
   * exception instead.
   */
  override fun toJson(writer: JsonWriter, value_: Game?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("provider")
    nullableStringAdapter.toJson(writer, value_.provider)
    writer.name("primaryImageUrl")
    nullableStringAdapter.toJson(writer, value_.primaryImageUrl)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("shareUrl")
    nullableStringAdapter.toJson(writer, value_.shareUrl)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("secondaryImageUrl")
    nullableStringAdapter.toJson(writer, value_.secondaryImageUrl)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("ctaLabel")
    nullableStringAdapter.toJson(writer, value_.ctaLabel)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("badge")
    nullableStringAdapter.toJson(writer, value_.badge)
    writer.name("theme")
    nullableThemeAdapter.toJson(writer, value_.theme)
    writer.name("access")
    nullableStringAdapter.toJson(writer, value_.access)
    writer.endObject()
  }
}
