/*
 * Reads and writes DmtvEpisodeDto as a JSON object through Moshi. fromJson matches keys against a
 * fixed options table and records in a bit mask which properties arrived. It then builds the
 * object directly, or through a reflectively found defaults constructor that it caches for later
 * calls. toJson writes the three keys in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class DmtvEpisodeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DmtvEpisodeDto>() {
  /**
   * selectName returns the position in this list, so the order must stay aligned with the 0, 1 and
   * 2 branches in fromJson.
   */
  private val options = JsonReader.Options.of("airDate", "number", "dmtvEpisodeId")

  private val nullableStringAdapter = moshi.adapter<String?>(
    String::class.java, emptySet(),
    "airDate")

  private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(),
      "dmtvEpisodeId")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DmtvEpisodeDto>? = null

  override fun toString(): String {
    return buildString(36) {
        append("GeneratedJsonAdapter(").append("DmtvEpisodeDto").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): DmtvEpisodeDto {
    reader.beginObject()
    var airDate: String? = null
    var number: String? = null
    var dmtvEpisodeId: Long = 0L
    // Starts with every bit set, and each key read clears its own bit: airDate bit 0, number bit
    // 1, dmtvEpisodeId bit 2. With only dmtvEpisodeId present, the mask ends as 0xfffffffb.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          airDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          number = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // An explicit JSON null is rejected rather than left as 0.
          dmtvEpisodeId = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dmtvEpisodeId", "dmtvEpisodeId", reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return when (mask0) {
      // All three low bits cleared means every key was present, so no defaults are needed.
      0xfffffff8.toInt() -> DmtvEpisodeDto(airDate, number, dmtvEpisodeId)
      else -> {
        // Some properties were absent, so the defaults constructor fills them in.
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
          constructorRef = DmtvEpisodeDto::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)!!
          this.constructorRef = constructorRef
        }
        constructorRef.newInstance(airDate, number, dmtvEpisodeId, mask0, null)
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: DmtvEpisodeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("airDate")
    nullableStringAdapter.toJson(writer, value_.airDate)
    writer.name("number")
    nullableStringAdapter.toJson(writer, value_.number)
    writer.name("dmtvEpisodeId")
    longAdapter.toJson(writer, value_.dmtvEpisodeId)
    writer.endObject()
  }
}
