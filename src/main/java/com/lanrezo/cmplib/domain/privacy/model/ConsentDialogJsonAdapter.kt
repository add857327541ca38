/*
 * Reads and writes ConsentDialog as a JSON object with the keys "content" and
 * "allowBackgroundInteraction". The list goes through a Moshi adapter for List<CMPContent>, which
 * in turn relies on whatever adapter Moshi holds for CMPContent. The flag goes through the
 * primitive Boolean adapter. fromJson requires "content" but starts the flag at false, so an
 * absent key matches the constructor default. toJson always writes both keys.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConsentDialogJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConsentDialog>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("content", "allowBackgroundInteraction")

  private val listOfCMPContentAdapter: JsonAdapter<List<CMPContent>> =
      moshi.adapter<List<CMPContent>>(Types.newParameterizedType(List::class.java,
      CMPContent::class.java), emptySet(), "content")

  /**
   * Boolean::class.javaPrimitiveType asks Moshi for the adapter of primitive boolean, which
   * matches the non-null property.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(),
      "allowBackgroundInteraction")

  override fun toString(): String = "GeneratedJsonAdapter(ConsentDialog)"

  override fun fromJson(reader: JsonReader): ConsentDialog {
    var content: List<CMPContent>? = null
    // For example, {"content":[]} yields an empty content list with allowBackgroundInteraction
    // false, while {"content":[],"allowBackgroundInteraction":null} throws.
    var allowBackgroundInteraction: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted; only null or an absent key makes the read fail.
        0 -> content =
            listOfCMPContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                "content", reader)
        1 -> allowBackgroundInteraction =
            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowBackgroundInteraction"
            , "allowBackgroundInteraction", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConsentDialog(
        content = content ?: throw Util.missingProperty("content", "content", reader),
        allowBackgroundInteraction = allowBackgroundInteraction
    )
  }

  override fun toJson(writer: JsonWriter, value_: ConsentDialog?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    listOfCMPContentAdapter.toJson(writer, value_.content)
    writer.name("allowBackgroundInteraction")
    booleanAdapter.toJson(writer, value_.allowBackgroundInteraction)
    writer.endObject()
  }
}
