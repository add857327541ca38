/*
 * Reads and writes PurposeDisclosures as a JSON object with the keys premium and free. fromJson
 * records which keys appeared in a bit mask, then picks either the plain constructor or a
 * reflected default-arguments constructor cached in constructorRef.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PurposeDisclosuresJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PurposeDisclosures>() {

    private val options: JsonReader.Options = JsonReader.Options.of("premium", "free")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "premium")

    @Volatile
    private var constructorRef: Constructor<PurposeDisclosures>? = null

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("PurposeDisclosures").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PurposeDisclosures {
        reader.beginObject()
        // All bits start set; bit 0 stands for premium and bit 1 for free, and each bit is cleared
        // when its key is read, even if the value is null.
        var mask0 = -1
        var premium: String? = null
        var free: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    premium = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    free = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared, so every argument is known. Example: with only
        // "free" present the mask is 0xfffffffd, bit 0 is still set, and the reflective path is
        // taken.
        return if (mask0 == 0xfffffffc.toInt()) {
            PurposeDisclosures(premium, free)
        } else {
            // The default-arguments constructor takes the two strings, the mask and a marker. It
            // is looked up once and kept in the volatile field; concurrent first calls at worst
            // look it up twice.
            val localConstructor: Constructor<PurposeDisclosures> = this.constructorRef
                    ?: PurposeDisclosures::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // Bits still set tell the constructor which parameters take their declared defaults;
            // the trailing null fills the marker slot.
            localConstructor.newInstance(premium, free, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PurposeDisclosures?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("premium")
        nullableStringAdapter.toJson(writer, value_.premium)
        writer.name("free")
        nullableStringAdapter.toJson(writer, value_.free)
        writer.endObject()
    }
}
