/*
 * Reads and writes GroupLayout as a JSON object with the fields group and template. fromJson walks
 * the object's names and matches each one against options by index. It hands the values to Moshi's
 * Int and String adapters and skips unknown names. Both fields must have been seen by the end of
 * the object. toJson writes the two fields in a fixed order.
 */
package com.lanrezo.online.presentation.home.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupLayoutJsonAdapter(moshi: Moshi) : JsonAdapter<GroupLayout>() {
  /**
   * The indexes here match the when branches in fromJson (0 is group, 1 is template), so
   * reordering these names breaks parsing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("group", "template")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "group")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "template")

  override fun toString(): String = "GeneratedJsonAdapter(GroupLayout)"

  override fun fromJson(reader: JsonReader): GroupLayout {
    var group: Int? = null
    var template: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here; a field that is missing altogether is caught after
        // endObject instead.
        0 -> group = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group", "group",
            reader)
        1 -> template = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("template",
            "template", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GroupLayout(
        group = group ?: throw Util.missingProperty("group", "group", reader),
        template = template ?: throw Util.missingProperty("template", "template", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupLayout?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("group")
    intAdapter.toJson(writer, value_.group)
    writer.name("template")
    stringAdapter.toJson(writer, value_.template)
    writer.endObject()
  }
}
