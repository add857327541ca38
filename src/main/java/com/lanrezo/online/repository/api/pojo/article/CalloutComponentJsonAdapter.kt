/*
 * Converts a CalloutComponent to and from a JSON object with one required "content" key, handing
 * that value to a CalloutContent adapter taken from the Moshi instance passed in. Reading skips
 * unknown keys and throws when content is null or absent. Writing emits only the content key, so
 * the type string from BaseComponent is never written.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.CalloutContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CalloutComponentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CalloutComponent>() {
  /**
   * selectName returns 0 for "content" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val calloutContentAdapter: JsonAdapter<CalloutContent> =
      moshi.adapter(CalloutContent::class.java, emptySet(), "content")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CalloutComponent").append(')') }

  public override fun fromJson(reader: JsonReader): CalloutComponent {
    var content: CalloutContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = calloutContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "content" appears twice, the later value overwrites the earlier one. The missing-property
    // check runs only after the whole object has been read.
    return CalloutComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CalloutComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    calloutContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
