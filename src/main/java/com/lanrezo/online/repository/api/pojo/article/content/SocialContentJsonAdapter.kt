/*
 * Converts SocialContent to and from a JSON object with the keys headline, url, shortUrl and
 * shareCount. fromJson reads the keys in any order into locals and records in a bit mask which
 * ones appeared. It then builds the object through the plain constructor when all four were seen.
 * Otherwise it uses a defaults constructor found by reflection and cached for later calls. toJson
 * writes all four keys in a fixed order, using string and int adapters taken from the Moshi
 * instance passed in.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SocialContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SocialContent>() {
    companion object {
        const val stable = 0x8
    }
    /**
     * The index of each name here is the case number matched in fromJson, so any reordering must
     * be mirrored in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("headline", "url", "shortUrl",
            "shareCount")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "headline")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "shareCount")
    /**
     * Holds the defaults constructor once it is found; volatile makes a reference stored by one
     * thread visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<SocialContent>? = null

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("SocialContent").append(')') }

    override fun fromJson(reader: JsonReader): SocialContent {
        var headline: String? = null
        var url: String? = null
        var shortUrl: String? = null
        var shareCount: Int? = 0
        // All bits start set, and reading key i clears bit 2^i. For example, with only url and
        // shareCount present, -1 and ~2 and ~8 gives 0xfffffff5, so headline and shortUrl keep
        // their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    headline = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    shortUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    // An explicit JSON null for shareCount is rejected with an exception naming
                    // the field rather than being stored.
                    shareCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareCount",
                            "shareCount", reader)
                    mask0 = mask0 and (8.inv())
                }
                -1 -> {
                    // Keys not in options are consumed together with their values so the loop
                    // moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is equal only when the low four bits are all cleared, meaning every key was
        // present.
        return if (mask0 == 0xfffffff0.toInt()) {
            SocialContent(headline, url, shortUrl, shareCount!!)
        } else {
            val localConstructor: Constructor<SocialContent>? = this.constructorRef
                    ?: SocialContent::class.java.getDeclaredConstructor(
                            String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask tells the constructor which parameters to replace with class defaults, and
            // the trailing null fills the marker slot.
            localConstructor!!.newInstance(headline, url, shortUrl, shareCount, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SocialContent?) {
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("shortUrl")
        nullableStringAdapter.toJson(writer, value_.shortUrl)
        writer.name("shareCount")
        intAdapter.toJson(writer, value_.shareCount)
        writer.endObject()
    }
}
