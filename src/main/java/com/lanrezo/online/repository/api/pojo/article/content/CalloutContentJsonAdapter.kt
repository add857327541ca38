/*
 * Converts CalloutContent to and from a JSON object with "caption" and "content" keys. The caption
 * goes through the HeadlineContent adapter, and the list goes through an adapter for
 * List<BaseComponent>, both obtained from the same Moshi instance. fromJson tracks the keys it
 * read in mask0 and uses the plain constructor only when both were read. Otherwise it looks up the
 * defaults constructor by reflection and keeps it in constructorRef for later calls.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CalloutContentJsonAdapter(moshi: Moshi) : JsonAdapter<CalloutContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("caption", "content")
  private val nullableHeadlineContentAdapter: JsonAdapter<HeadlineContent?> =
      moshi.adapter(HeadlineContent::class.java, emptySet(), "caption")
  /**
   * The parameterized type carries the element type, so Moshi resolves an adapter for
   * BaseComponent entries.
   */
  private val nullableListOfBaseComponentAdapter: JsonAdapter<List<BaseComponent>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BaseComponent::class.java),
      emptySet(), "content")

  @Volatile
  private var constructorRef: Constructor<CalloutContent>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CalloutContent)"

  override fun fromJson(reader: JsonReader): CalloutContent? {
    var caption: HeadlineContent? = null
    var content: List<BaseComponent>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            caption = nullableHeadlineContentAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          content = nullableListOfBaseComponentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      return CalloutContent(caption, content)
    }
    // The cached constructor spares a getDeclaredConstructor lookup on later parses. Its Int and
    // marker parameters let the mask pick which arguments receive defaults.
    val localConstructor = this.constructorRef ?:
        CalloutContent::class.java.getDeclaredConstructor(HeadlineContent::class.java, List::class.java,
        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    return localConstructor.newInstance(caption, content, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: CalloutContent?) {
    // A null value is rejected before anything is written, so no partial object is emitted.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("caption")
    nullableHeadlineContentAdapter.toJson(writer, value_.caption)
    writer.name("content")
    nullableListOfBaseComponentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
