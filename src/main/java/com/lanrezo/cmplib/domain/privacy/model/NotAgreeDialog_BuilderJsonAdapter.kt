/*
 * Reads and writes NotAgreeDialog.Builder as a JSON object with four optional string keys.
 * fromJson records each value and also whether its key appeared. It then starts from a new Builder
 * and calls the setter only for keys that were present, so an absent key keeps the Builder's own
 * default. toJson always writes all four keys from the Builder's fields, using one shared nullable
 * String adapter.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class NotAgreeDialog_BuilderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotAgreeDialog.Builder>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "message", "agree", "notAgree")

  /**
   * All four keys share this adapter; it accepts a JSON null, so no branch below throws on null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "mTitle")

  public override fun toString(): String = "GeneratedJsonAdapter(NotAgreeDialog.Builder)"

  public override fun fromJson(reader: JsonReader): NotAgreeDialog.Builder {
    var title: String? = null
    var message: String? = null
    var agree: String? = null
    var notAgree: String? = null

    // These flags tell "key absent" apart from "key present as null": both leave the local null,
    // but only the second case reaches the setter.
    var isTitleSet = false
    var isMessageSet = false
    var isAgreeSet = false
    var isNotAgreeSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          isTitleSet = true
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          isMessageSet = true
        }
        2 -> {
          agree = nullableStringAdapter.fromJson(reader)
          isAgreeSet = true
        }
        3 -> {
          notAgree = nullableStringAdapter.fromJson(reader)
          isNotAgreeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Example: {"title":"Hi","x":1} skips "x" and calls only setTitle("Hi"), while message, agree
    // and notAgree stay null as in a new Builder.
    val result = NotAgreeDialog.Builder()
    if (isTitleSet) {
      result.setTitle(title)
    }
    if (isMessageSet) {
      result.setMessage(message)
    }
    if (isAgreeSet) {
      result.setAgree(agree)
    }
    if (isNotAgreeSet) {
      result.setNotAgree(notAgree)
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: NotAgreeDialog.Builder?) {
    // Null input throws here; callers must use nullSafe() to write a null Builder.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.mTitle)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.mMessage)
    writer.name("agree")
    nullableStringAdapter.toJson(writer, value_.mAgree)
    writer.name("notAgree")
    nullableStringAdapter.toJson(writer, value_.mNotAgree)
    writer.endObject()
  }
}
