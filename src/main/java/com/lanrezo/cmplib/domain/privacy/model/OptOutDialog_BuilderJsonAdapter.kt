/*
 * Reads and writes OptOutDialog.Builder as a JSON object with the nullable string keys "title",
 * "message" and "ok". fromJson collects values into locals first and only then creates the
 * Builder. toJson emits all three keys in a fixed order, null values included, and rejects a null
 * Builder unless the adapter is wrapped with nullSafe().
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class OptOutDialog_BuilderJsonAdapter(moshi: Moshi) : JsonAdapter<OptOutDialog.Builder>() {

    /**
     * selectName returns indices 0, 1 and 2 in this order, and the when in fromJson depends on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "message", "ok")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "mTitle")

    @Suppress("SpellCheckingInspection")
    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(OptOutDialog.Builder)") }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): OptOutDialog.Builder {
        reader.beginObject()
        var mTitle: String? = null
        // The Set flags tell a key given as null apart from a missing key; only keys that appeared
        // are copied onto the new Builder.
        var mTitleSet = false
        var mMessage: String? = null
        var mMessageSet = false
        var mOK: String? = null
        var mOKSet = false
        while (reader.hasNext()) {
            // Any unknown key yields -1, and both its name and its value, however nested, are
            // skipped; if a key appears twice, the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    mTitle = nullableStringAdapter.fromJson(reader)
                    mTitleSet = true
                }
                1 -> {
                    mMessage = nullableStringAdapter.fromJson(reader)
                    mMessageSet = true
                }
                2 -> {
                    mOK = nullableStringAdapter.fromJson(reader)
                    mOKSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OptOutDialog.Builder().apply {
            if (mTitleSet) {
                this.mTitle = mTitle
            }
            if (mMessageSet) {
                this.mMessage = mMessage
            }
            if (mOKSet) {
                this.mOK = mOK
            }
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: OptOutDialog.Builder?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.mTitle)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.mMessage)
        writer.name("ok")
        nullableStringAdapter.toJson(writer, value_.mOK)
        writer.endObject()
    }
}
