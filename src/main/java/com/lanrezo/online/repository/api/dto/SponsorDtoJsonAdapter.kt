/*
 * Converts JSON objects with the keys name, label, channelLabel, url and pos to SponsorDto and
 * back through Moshi. Only pos is tracked for presence in mask0, since it alone has a default.
 * When pos is absent, fromJson builds the object through a default-argument constructor found by
 * reflection and cached in constructorRef; otherwise it uses the primary constructor.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SponsorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SponsorDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "label", "channelLabel",
      "url", "pos")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<SponsorDto>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter").append('(').append("SponsorDto").append(')')
  }

  override fun fromJson(reader: JsonReader): SponsorDto {
    var name: String? = null
    var label: String? = null
    var channelLabel: String? = null
    var url: String? = null
    var pos: String? = null
    // All bits start set, and only bit 4 (0x10), for pos at options index 4, is ever cleared, so
    // the other four keys need no tracking.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> label = nullableStringAdapter.fromJson(reader)
        2 -> channelLabel = nullableStringAdapter.fromJson(reader)
        3 -> url = nullableStringAdapter.fromJson(reader)
        4 -> {
          pos = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask0 equals 0x10.inv() exactly when pos appeared, even as JSON null. Example: an object
    // without pos leaves mask0 at -1, so bit 4 stays set and the else branch makes the constructor
    // apply pos's default of null.
    if (mask0 == 0x10.inv()) {
      return SponsorDto(
          name = name,
          label = label,
          channelLabel = channelLabel,
          url = url,
          pos = pos
      )
    } else {
      // The parameters are the five strings, the int mask and the marker; the lookup runs once and
      // is stored in the @Volatile field for later calls.
      val localConstructor: Constructor<SponsorDto> = this.constructorRef ?:
          SponsorDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          name,
          label,
          channelLabel,
          url,
          pos,
          mask0,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SponsorDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("channelLabel")
    nullableStringAdapter.toJson(writer, value_.channelLabel)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("pos")
    nullableStringAdapter.toJson(writer, value_.pos)
    writer.endObject()
  }
}
