/*
 * Reads and writes QuoteContent as a JSON object with text and attribution keys. fromJson clears
 * one mask bit per key found and skips unknown keys. It then either calls the constructor directly
 * or reflectively calls the cached default-argument constructor with the mask. toJson writes both
 * keys in order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuoteContentJsonAdapter constructor(
    moshi: Moshi,
) : JsonAdapter<QuoteContent>() {
    /**
     * Index 0 is text and index 1 is attribution, matching the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("text", "attribution")

    /**
     * Used for both properties; a JSON null yields null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "text"
    )

    @Volatile
    private var constructorRef: Constructor<QuoteContent>? = null

    override fun toString() = "GeneratedJsonAdapter(QuoteContent)"

    @Suppress("UseExpressionBody")
    override fun fromJson(reader: JsonReader): QuoteContent? {
        var text: String? = null
        var attribution: String? = null
        // Bit 0 tracks text and bit 1 tracks attribution; a cleared bit means that key was
        // present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    attribution = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both bits cleared the mask is 0xFFFFFFFC; if only text appears it is 0xFFFFFFFE, so
        // attribution keeps its null default through the reflective path.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters were present, just call the constructor directly to omit default handling
            return QuoteContent(
                text = text,
                attribution = attribution,
            )
        } else {
            // The signature is the two strings, the int mask and the marker type; it is looked up
            // once and stored in constructorRef.
            val localConstructor = this.constructorRef ?: QuoteContent::class
                .java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // The trailing null fills the marker parameter, while mask0 tells the constructor
            // which arguments to replace with defaults.
            return localConstructor.newInstance(
                text,
                attribution,
                mask0,
                null
            )
        }
    }

    /**
     * A null QuoteContent is rejected with NullPointerException; callers that need JSON null must
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: QuoteContent?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("attribution")
        nullableStringAdapter.toJson(writer, value.attribution)
        writer.endObject()
    }
}
