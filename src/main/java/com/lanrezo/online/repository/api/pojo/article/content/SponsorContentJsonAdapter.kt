/*
 * Reads and writes SponsorContent as a JSON object with the optional string keys name and label.
 * fromJson collects the two values and a bit mask of which keys appeared. With both present it
 * calls the two-argument constructor; otherwise it uses a defaults constructor looked up by
 * reflection and cached in constructorRef. toJson always emits name and then label.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SponsorContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SponsorContent>() {
    companion object {
        const val stable: Int = 8
    }

    /**
     * Position 0 is name and 1 is label, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "label")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<SponsorContent>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SponsorContent").append(')') }

    override fun fromJson(reader: JsonReader): SponsorContent {
        var name: String? = null
        var label: String? = null
        // Bit 1 marks name and bit 2 marks label, so both cleared gives 0xfffffffc. If only label
        // arrives, mask0 is 0xfffffffd and name falls back to its default of null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    // Unrecognised keys and their values, nested ones included, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffc.toInt()) {
            SponsorContent(name, label)
        } else {
            // The lookup happens only while constructorRef is still null; the parameters are the
            // two strings, the mask and the marker, in that order.
            val localConstructor: Constructor<SponsorContent>? = this.constructorRef
                    ?: SponsorContent::class.java.getDeclaredConstructor(
                            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor!!.newInstance(name, label, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SponsorContent?) {
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        // A null string goes to the writer, whose null setting decides whether the pair is
        // emitted.
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }
}
