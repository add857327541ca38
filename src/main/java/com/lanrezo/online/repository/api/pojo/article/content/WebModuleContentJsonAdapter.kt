/*
 * Maps WebModuleContent to and from a JSON object holding content, contentType, width and
 * htmlContentScrollable. fromJson walks the object once, storing each known value in a local and
 * clearing its bit in a mask, and skips unknown keys. When all four keys appeared it calls the
 * primary constructor directly. Otherwise the mask goes to a defaults constructor found by
 * reflection and cached, so missing keys take the class defaults of null, null, 0 and false.
 * toJson writes all four keys in declaration order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebModuleContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebModuleContent>() {
    companion object {
        const val stable: Int = 8
    }

    /**
     * This order fixes the indexes 0 to 3 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "contentType",
        "width", "htmlContentScrollable")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "content")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "htmlContentScrollable")

    @Volatile
    private var constructorRef: Constructor<WebModuleContent>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("WebModuleContent").append(')') }

    override fun fromJson(reader: JsonReader): WebModuleContent {
        var content: String? = null
        var contentType: String? = null
        var width: Int? = 0
        var htmlContentScrollable: Boolean? = false
        // Every bit starts set, and content, contentType, width and htmlContentScrollable clear
        // bits 1, 2, 4 and 8. For an object holding only content the result is 0xfffffffe, so
        // contentType becomes null, width 0 and the flag false.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    contentType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    // A present width may not be null; a null here throws an exception naming
                    // width instead of leaving the 0 default.
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
                            "width", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    htmlContentScrollable = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("htmlContentScrollable",
                                    "htmlContentScrollable", reader)
                    mask0 = mask0 and (8.inv())
                }
                -1 -> {
                    reader.skipName()
                    // Skipping both the name and the value leaves the reader positioned at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This matches only when the low four bits are all cleared.
        return if (mask0 == 0xfffffff0.toInt()) {
            return WebModuleContent(content, contentType, width!!, htmlContentScrollable!!)
        } else {
            // The parameter types must match the defaults constructor exactly: the four
            // properties, then the int mask and the marker.
            val localConstructor: Constructor<WebModuleContent>? = this.constructorRef
                    ?: WebModuleContent::class.java.getDeclaredConstructor(
                            String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The marker argument is passed as null; only the mask decides which defaults are
            // used.
            localConstructor!!.newInstance(content, contentType, width, htmlContentScrollable,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WebModuleContent?) {
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("contentType")
        nullableStringAdapter.toJson(writer, value_.contentType)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("htmlContentScrollable")
        // Every key is written, so a round trip keeps width and the flag even when they equal
        // their defaults.
        booleanAdapter.toJson(writer, value_.htmlContentScrollable)
        writer.endObject()
    }
}
