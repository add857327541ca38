/*
 * Reads and writes a ColumnsComponent as a JSON object whose single required key, "content", is
 * delegated to a ColumnsContent adapter from the given Moshi. Unknown keys are skipped. A null
 * content value throws as it is read, and an absent one throws once the object ends. Output has
 * only the content key; the type string is not written.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ColumnsContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ColumnsComponentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ColumnsComponent>() {
  /**
   * "content" maps to index 0 in fromJson, and every other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val columnsContentAdapter: JsonAdapter<ColumnsContent> =
      moshi.adapter(ColumnsContent::class.java, emptySet(), "content")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ColumnsComponent").append(')') }

  public override fun fromJson(reader: JsonReader): ColumnsComponent {
    var content: ColumnsContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = columnsContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When duplicate "content" keys occur, the last one wins. An object without the key reaches
    // this point with content still null.
    return ColumnsComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ColumnsComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    columnsContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
