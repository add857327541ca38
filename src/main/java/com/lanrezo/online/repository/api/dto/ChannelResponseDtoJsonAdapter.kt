/*
 * Converts ChannelResponseDto to and from JSON. items and puffs are required, pageCriteria is
 * nullable with no default, and config falls back to ConfigDto(0L). fromJson rejects an explicit
 * null for any of the three non-null keys while reading, but reports an absent required key only
 * after the object ends. Only config is tracked in the mask. The direct constructor runs when
 * config appeared, and the default-filling reflective constructor runs otherwise.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.channel.PuffGroup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChannelResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChannelResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "puffs", "pageCriteria",
      "config")

  private val listOfChannelItemResponseTypeAdapter: JsonAdapter<List<ChannelItemResponseType>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelItemResponseType::class.java),
      emptySet(), "items")

  private val listOfPuffGroupAdapter: JsonAdapter<List<PuffGroup>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PuffGroup::class.java), emptySet(),
      "puffs")

  private val nullablePageCriteriaDtoAdapter: JsonAdapter<PageCriteriaDto?> =
      moshi.adapter(PageCriteriaDto::class.java, emptySet(), "pageCriteria")

  private val configDtoAdapter: JsonAdapter<ConfigDto> = moshi.adapter(ConfigDto::class.java,
      emptySet(), "config")

  /**
   * Filled on the first read that lacks config and reused afterward.
   */
  @Volatile
  private var constructorRef: Constructor<ChannelResponseDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ChannelResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): ChannelResponseDto {
    // Only bit 3, for config, is ever cleared; bits 0 to 2 stay set because items, puffs and
    // pageCriteria have no defaults.
    var mask0 = -1
    reader.beginObject()
    var items: List<ChannelItemResponseType>? = null
    var puffs: List<PuffGroup>? = null
    var pageCriteria: PageCriteriaDto? = null
    var config: ConfigDto? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          items = listOfChannelItemResponseTypeAdapter.fromJson(reader)
          // An explicit null fails here and names the key; an absent key is caught only after
          // endObject.
          if (items == null) {
            throw Util.unexpectedNull("items", "items", reader)
          }
        }
        1 -> {
          puffs = listOfPuffGroupAdapter.fromJson(reader)
          if (puffs == null) {
            throw Util.unexpectedNull("puffs", "puffs", reader)
          }
        }
        // A null value and an absent key both leave pageCriteria null.
        2 -> pageCriteria = nullablePageCriteriaDtoAdapter.fromJson(reader)
        3 -> {
          config = configDtoAdapter.fromJson(reader)
          if (config == null) {
            throw Util.unexpectedNull("config", "config", reader)
          }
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
    // 0xfffffff7 means config was read, which also rules out a null config, so config!! holds.
    // items is checked before puffs, so when both are missing the error names items.
    if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ChannelResponseDto(
        items = items ?: throw Util.missingProperty("items", "items", reader),
        puffs = puffs ?: throw Util.missingProperty("puffs", "puffs", reader),
        pageCriteria = pageCriteria,
        config = config!!
      )
    }
    // Reached only when config was absent: mask0 stays -1, and its set bit 3 makes the constructor
    // substitute ConfigDto(0L) for the null config passed in.
    val localConstructor: Constructor<ChannelResponseDto> = this.constructorRef ?:
        ChannelResponseDto::class.java.getDeclaredConstructor(List::class.java, List::class.java,
        PageCriteriaDto::class.java, ConfigDto::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        items ?: throw Util.missingProperty("items", "items", reader),
        puffs ?: throw Util.missingProperty("puffs", "puffs", reader),
        pageCriteria,
        config,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChannelResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfChannelItemResponseTypeAdapter.toJson(writer, value_.items)
    writer.name("puffs")
    listOfPuffGroupAdapter.toJson(writer, value_.puffs)
    // The name is written even when pageCriteria is null; whether the null value then appears
    // depends on the writer's serializeNulls setting.
    writer.name("pageCriteria")
    nullablePageCriteriaDtoAdapter.toJson(writer, value_.pageCriteria)
    writer.name("config")
    configDtoAdapter.toJson(writer, value_.config)
    writer.endObject()
  }
}
