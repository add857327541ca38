/*
 * Converts NewsletterSubscriptionResponse to and from a JSON object holding one scopes array.
 * Decoding skips unknown keys and tracks with a one-bit mask whether scopes was seen. When scopes
 * is missing, decoding falls back to a reflective defaults constructor that is cached after its
 * first lookup. Encoding always writes the scopes key.
 */
package com.lanrezo.online.repository.api.pojo.premium

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewsletterSubscriptionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NewsletterSubscriptionResponse>() {

    // Synthetic defaults constructor, looked up once and reused
    @Volatile
    private var constructorRef: Constructor<NewsletterSubscriptionResponse>? = null

    private val options = JsonReader.Options.of("scopes")

    private val listOfStringAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "scopes")

    override fun fromJson(reader: JsonReader): NewsletterSubscriptionResponse {
        var scopes: List<String>? = null
        // -1 means scopes is missing; reading it clears bit 0x1, leaving -2.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null array throws; a missing key instead gets an empty list through the
                    // defaults path.
                    scopes = listOfStringAdapter.fromJson(reader)
                                     ?: throw Util.unexpectedNull("scopes", "scopes", reader)
                    mask = mask and 0x1.inv()
                }
            }
        }
        reader.endObject()
        return if (mask == -2) {
            NewsletterSubscriptionResponse(
                    scopes!!
            )
        } else {
            // Takes the list, the int mask and the marker; with mask -1 the null scopes passed is
            // ignored and emptyList() is used.
            val constructor = this.constructorRef ?: NewsletterSubscriptionResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            constructor.newInstance(scopes, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: NewsletterSubscriptionResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("scopes")
        listOfStringAdapter.toJson(writer, value.scopes)
        writer.endObject()
    }

    override fun toString(): String {
        // 52 is 21 prefix characters, 30 for the class name and 1 for the closing parenthesis.
        return with(StringBuilder(52)) {
            append("GeneratedJsonAdapter(").append("NewsletterSubscriptionResponse").append(')')
            toString()
        }
    }
}
