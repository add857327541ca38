/*
 * Reads and writes EntitlementResponse as a JSON object, mapping keys to fields through a fixed
 * name table. Decoding fills locals and clears one mask bit for each key seen. If all six keys
 * were seen, it calls the primary constructor; otherwise it calls a defaults-aware synthetic
 * constructor, looked up by reflection once and cached. Encoding always emits the six keys in
 * table order.
 */
package com.lanrezo.online.repository.api.pojo.premium

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EntitlementResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EntitlementResponse>() {

    // Synthetic defaults constructor, looked up once and reused
    @Volatile
    private var constructorRef: Constructor<EntitlementResponse>? = null

    /**
     * selectName returns a position in this list (0 is allow_access, 5 is memberships), so
     * reordering it shifts both the when branches and the mask bits.
     */
    private val options = JsonReader.Options.of("allow_access", "error", "entitlements", "mailplusEmail", "ads_type", "memberships")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "allowAccess")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "error")
    /**
     * Shared by entitlements and memberships; null values are rejected at the call sites.
     */
    private val listOfStringAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "entitlements")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "adsType")

    override fun fromJson(reader: JsonReader): EntitlementResponse {
        // These match the class defaults (false, ordinal 0), but the mask decides whether locals
        // or declared defaults are finally used.
        var allowAccess: Boolean? = false

        var error: String? = null
        var entitlements: List<String>? = null
        var mailplusEmail: String? = null
        var adsType: Int? = 0
        var memberships: List<String>? = null

        // All bits start set, and each key read clears its own bit (0x1 to 0x20); with all six
        // cleared, -1 and not 0x3F gives -64.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of defaulting to false; only a missing
                    // key gets the default.
                    allowAccess = booleanAdapter.fromJson(reader)
                                         ?: throw Util.unexpectedNull("allowAccess", "allow_access", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    // An explicit null still clears the bit and passes null, the same as the
                    // default.
                    error = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    entitlements = listOfStringAdapter.fromJson(reader)
                                           ?: throw Util.unexpectedNull("entitlements", "entitlements", reader)
                    // A repeated key overwrites the earlier value; its bit is already clear.
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    mailplusEmail = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    adsType = intAdapter.fromJson(reader)
                                      ?: throw Util.unexpectedNull("adsType", "ads_type", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    memberships = listOfStringAdapter.fromJson(reader)
                                           ?: throw Util.unexpectedNull("memberships", "memberships", reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // All six fields present: call the primary constructor directly
        return if (mask == -64) {
            EntitlementResponse(
                    allowAccess!!,
                    error,
                    entitlements!!,
                    mailplusEmail,
                    adsType!!,
                    memberships!!
            )
        } else {
            // Signature: the six property types, then the int mask and the marker. Concurrent
            // first calls may each look it up and store an equivalent constructor.
            val constructor = this.constructorRef ?: EntitlementResponse::class.java.getDeclaredConstructor(
                    Boolean::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    Int::class.java,
                    List::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // Example: only allow_access and ads_type present gives mask -1 and not 0x11 = -18, so
            // the four set bits make error, entitlements, mailplusEmail and memberships take their
            // defaults, ignoring the nulls passed.
            constructor.newInstance(
                    allowAccess,
                    error,
                    entitlements,
                    mailplusEmail,
                    adsType,
                    memberships,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EntitlementResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Names and order mirror the options table, so fromJson can read this output back.
        writer.beginObject()
        writer.name("allow_access")
        booleanAdapter.toJson(writer, value.allowAccess)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.name("entitlements")
        listOfStringAdapter.toJson(writer, value.entitlements)
        writer.name("mailplusEmail")
        nullableStringAdapter.toJson(writer, value.mailplusEmail)
        writer.name("ads_type")
        intAdapter.toJson(writer, value.adsType)
        writer.name("memberships")
        listOfStringAdapter.toJson(writer, value.memberships)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is the exact length: a 21-character prefix, 19 for the name, 1 for the parenthesis.
        return with(StringBuilder(41)) {
            append("GeneratedJsonAdapter(").append("EntitlementResponse").append(')')
            toString()
        }
    }
}
