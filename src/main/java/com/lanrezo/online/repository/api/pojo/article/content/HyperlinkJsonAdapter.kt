/*
 * Reads and writes Hyperlink JSON through Moshi, using one int adapter for both start and end and
 * a nullable string adapter for url. Every Hyperlink parameter has a default, so fromJson clears
 * one mask bit for each key it finds. It calls the plain constructor only when all three keys were
 * present; otherwise it uses a cached reflective constructor that applies the defaults.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HyperlinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Hyperlink>() {

    private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "start")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "url")

    override fun toString(): String = "GeneratedJsonAdapter(Hyperlink)"

    @Volatile
    private var constructorRef: Constructor<Hyperlink>? = null

    override fun fromJson(reader: JsonReader): Hyperlink {
        // These initial values are placeholders: when a key is absent, its mask bit stays set and
        // the constructor's own default replaces whatever is passed.
        var start: Int? = 0
        var end: Int? = 0
        var url: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    start = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
                            reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    end = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // An explicit null url still clears bit 2 because the key counts as present;
                    // only a missing key leaves the bit set.
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 were all cleared. Example: {"start":3,"end":7} leaves mask
        // at 0xfffffffc with bit 2 still set, so the reflective branch runs and url takes its
        // default null.
        if (mask == 0xfffffff8.toInt()) {
            // The non-null assertions hold because start and end were initialised to 0 and any
            // null read for them is rejected above.
            return Hyperlink(start!!, end!!, url)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Hyperlink> = this.constructorRef ?:
                Hyperlink::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(start, end, url, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Hyperlink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // All three keys are written every time, so values equal to their defaults, such as 0, are
        // serialised rather than omitted.
        writer.beginObject()
        writer.name("start")
        intAdapter.toJson(writer, value_.start)
        writer.name("end")
        intAdapter.toJson(writer, value_.end)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
