/*
 * Moshi adapter reading and writing a BulletComponent as a JSON object whose content is an array
 * of ParagraphContentImpl. A list adapter for that element type is obtained once from Moshi and
 * handles each array element; fromJson fills the list from the content key and skips all others,
 * and toJson writes the list back under content.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ```
 * data class BulletComponent(
 *     val content: List<ParagraphContentImpl>
 * )
 * ```
 */
class BulletComponentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BulletComponent>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "content"
    )

    /**
     * MutableList serves as the raw type because Kotlin's List and MutableList both map to
     * java.util.List for Moshi.
     */
    private val listOfParagraphContentImplAdapter: JsonAdapter<List<ParagraphContentImpl>> =
        moshi.adapter<List<ParagraphContentImpl>>(Types.newParameterizedType(MutableList::class.java,
            ParagraphContentImpl::class.java), emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(${"BulletComponent"})"

    override fun fromJson(reader: JsonReader): BulletComponent {
        var paragraphContentImpls: List<ParagraphContentImpl>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and yields an empty list; only a JSON null content
                // throws here.
                0 -> paragraphContentImpls = listOfParagraphContentImplAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {} reaches this point with the list still null and throws missingProperty.
        return BulletComponent(
            content = paragraphContentImpls ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BulletComponent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        listOfParagraphContentImplAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
