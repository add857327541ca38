/*
 * Converts FashionComponent to and from a JSON object whose only recognised key is "content",
 * handing the list itself to a Moshi adapter for List<ProductImageDescription>. fromJson keeps the
 * last "content" value seen and skips every other key; toJson writes only that key.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.fff.ProductImageDescription
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FashionComponentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FashionComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val listOfProductImageDescriptionAdapter: JsonAdapter<List<ProductImageDescription>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ProductImageDescription::class.java), emptySet(), "content")

  /**
   * The capacity 38 is the exact length of "GeneratedJsonAdapter(FashionComponent)": 21 + 16 + 1.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FashionComponent").append(')') }

  public override fun fromJson(reader: JsonReader): FashionComponent {
    var content: List<ProductImageDescription>? = null

    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null is rejected here, while an absent key is rejected after the
            // loop.
            content = listOfProductImageDescriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
        }
        -1 -> {
          // Any other key, a "type" key included, is dropped with its value; the component's type
          // comes from BaseComponent.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()

    return FashionComponent(
      content = content ?: throw Util.missingProperty("content", "content", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FashionComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // No "type" key is written, so the output carries only the list.
    writer.beginObject()
    writer.name("content")
    listOfProductImageDescriptionAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
