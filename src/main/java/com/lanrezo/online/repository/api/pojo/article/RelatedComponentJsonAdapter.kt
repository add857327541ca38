/*
 * Converts a RelatedComponent to and from a JSON object with a single "content" array. Each
 * element goes through a Moshi adapter for List<ArticleItemDto>. Unknown keys are skipped, while
 * an absent or null "content" throws.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RelatedComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RelatedComponent>() {
  /**
   * For "content", selectName returns 0, and for any other name it returns -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  /**
   * Types.newParameterizedType keeps the element type, so each array entry is decoded as an
   * ArticleItemDto and not as a generic map.
   */
  private val listOfArticleItemDtoAdapter: JsonAdapter<List<ArticleItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ArticleItemDto::class.java), emptySet(), "content")

  /**
   * The capacity is 21 + 16 + 1 = 38 characters, the exact length of the text built here.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RelatedComponent").append(')')
    }

  override fun fromJson(reader: JsonReader): RelatedComponent {
    var content: List<ArticleItemDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             // An empty JSON array is accepted and gives an empty list. Only a JSON null throws.
             content = listOfArticleItemDtoAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("content", "content", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RelatedComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RelatedComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output holds only the "content" key, with the list written by the same list adapter used
    // for reading.
    writer.beginObject()
    writer.name("content")
    listOfArticleItemDtoAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
