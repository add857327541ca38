/*
 * Reads and writes PurposeStackRestriction as a JSON object with the keys consent and legInt.
 * fromJson records in a bit mask which keys arrived. When both are present it calls the normal
 * constructor. Otherwise it calls, through reflection, the Kotlin constructor that takes a
 * defaults mask, so that missing fields get their declared defaults. toJson writes both keys every
 * time.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class PurposeStackRestrictionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurposeStackRestriction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("consent", "legInt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "consent")

    /**
     * Holds the defaults-mask constructor once it has been looked up; the field is volatile so
     * other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<PurposeStackRestriction>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PurposeStackRestriction {
        var consent: String? = null
        var legInt: String? = null
        // Starts with all bits set. Clearing bit 0 marks consent as read, and clearing bit 1 marks
        // legInt as read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key, whose name
            // and value are both skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    consent = stringAdapter.fromJson(reader)
                    // An explicit JSON null throws here instead of falling back to the default.
                    if (consent == null) {
                        throw Util.unexpectedNull("consent", "consent", reader)
                    }
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    legInt = stringAdapter.fromJson(reader)
                    if (legInt == null) {
                        throw Util.unexpectedNull("legInt", "legInt", reader)
                    }
                    mask = mask and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // Both keys read leaves 0xfffffffc. If only consent arrived, the mask stays 0xfffffffe,
        // and its set bit 1 tells the defaults constructor to use FREE for legInt.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters are present
            return PurposeStackRestriction(consent!!, legInt!!)
        } else {
            // Concurrent first calls may each look up the constructor; every one of them stores
            // the same constructor.
            val localConstructor: Constructor<PurposeStackRestriction>? = this.constructorRef
                ?: PurposeStackRestriction::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType !!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // An absent field is passed as null and replaced by its default because its mask bit
            // is set; the trailing null fills the marker parameter.
            return localConstructor!!.newInstance(
                consent,
                legInt,
                mask,
                null
            )
                }
            }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: PurposeStackRestriction?) {
        // Writing a null value throws; callers needing null output must use the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consent")
        stringAdapter.toJson(writer, value.consent)
        writer.name("legInt")
        stringAdapter.toJson(writer, value.legInt)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PurposeStackRestriction)"
    }
}
