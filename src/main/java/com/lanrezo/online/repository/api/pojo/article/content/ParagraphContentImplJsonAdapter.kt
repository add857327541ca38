/*
 * Converts ParagraphContentImpl to and from JSON with Moshi, using one string adapter and two list
 * adapters taken from the Moshi instance. fromJson accepts keys in any order, skips unknown ones
 * and clears one mask bit for each field it reads. If all three fields were seen, it calls the
 * primary constructor. Otherwise a cached reflective defaults constructor fills in the missing
 * fields with their declared defaults. toJson always writes all three keys.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParagraphContentImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParagraphContentImpl>() {
    /**
     * Index 0 is text, 1 is formatting and 2 is hyperlinks, and these positions drive both the
     * when branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "formatting", "hyperlinks")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")
    private val listOfFormattingAdapter: JsonAdapter<List<Formatting>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Formatting::class.java),
        emptySet(),
        "formatting"
    )
    private val listOfHyperlinkAdapter: JsonAdapter<List<Hyperlink>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Hyperlink::class.java),
        emptySet(),
        "hyperlinks"
    )

    @Volatile
    private var constructorRef: Constructor<ParagraphContentImpl>? = null

    override fun fromJson(reader: JsonReader): ParagraphContentImpl {
        var text: String? = null
        var formatting: List<Formatting>? = null
        var hyperlinks: List<Hyperlink>? = null
        // Starts as all ones. Reading text clears bit 0 (and -2), formatting clears bit 1 (and -3)
        // and hyperlinks clears bit 2 (and -5).
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any field throws rather than using the empty default.
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                    mask = mask and -2
                }
                1 -> {
                    formatting = listOfFormattingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formatting", "formatting", reader)
                    mask = mask and -3
                }
                2 -> {
                    hyperlinks = listOfHyperlinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hyperlinks", "hyperlinks", reader)
                    mask = mask and -5
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // When all three are read, -1 and -2 and -3 and -5 gives -8, so the non-null assertions
        // below cannot fail.
        return if (mask == -8) {
            ParagraphContentImpl(text!!, formatting!!, hyperlinks!!)
        } else {
            constructorRef ?: ParagraphContentImpl::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Example: if only text is present, the mask stays -2, so bits 1 and 2 tell the
            // constructor to replace the null formatting and hyperlinks with empty lists.
            constructorRef!!.newInstance(text, formatting, hyperlinks, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ParagraphContentImpl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("formatting")
        listOfFormattingAdapter.toJson(writer, value_.formatting)
        writer.name("hyperlinks")
        listOfHyperlinkAdapter.toJson(writer, value_.hyperlinks)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(ParagraphContentImpl)") }
}
