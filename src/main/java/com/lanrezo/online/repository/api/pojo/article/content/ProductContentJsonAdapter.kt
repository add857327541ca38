/*
 * Converts ProductContent to and from JSON objects using the seven keys listed in options.
 * fromJson reads keys in any order and hands each value to a delegate adapter that was obtained
 * from Moshi at construction. For each key it sees, it clears one bit of mask0. Once the object
 * ends, the mask decides between the plain constructor and a reflective call to the
 * default-argument constructor, whose lookup is cached in constructorRef. toJson writes the same
 * keys back in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductContentJsonAdapter constructor(
    moshi: Moshi,
) : JsonAdapter<ProductContent>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must keep this order.
     */
    private val options = JsonReader.Options.of(
        "caption", "image", "content", "url", "price", "purchaseCaption", "purchaseColor"
    )

    /**
     * One String adapter serves caption, url, purchaseCaption and purchaseColor; it accepts JSON
     * null and returns null for it.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "caption")
    private val nullableImageVOAdapter: JsonAdapter<ImageVO?> =
        moshi.adapter(ImageVO::class.java, emptySet(), "image")
    /**
     * Built from a parameterized type so the element type ParagraphContentImpl is kept for
     * decoding; content and price share it.
     */
    private val nullableListOfParagraphContentImplAdapter =
        moshi.adapter<List<ParagraphContentImpl>?>(
            Types.newParameterizedType(
                List::class.java, ParagraphContentImpl::class.java
            ), emptySet(), "content"
        )

    @Volatile
    private var constructorRef: Constructor<ProductContent>? = null

    override fun toString() = "GeneratedJsonAdapter(ProductContent)"

    @Suppress("UseExpressionBody")
    override fun fromJson(reader: JsonReader): ProductContent? {
        var caption: String? = null
        var image: ImageVO? = null
        var content: List<ParagraphContentImpl>? = null
        var url: String? = null
        var price: List<ParagraphContentImpl>? = null
        var purchaseCaption: String? = null
        var purchaseColor: String? = null
        // mask0 starts with every bit set; bit i is cleared when the key at options index i is
        // read, so a bit still set means that property takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value, and its bit is already
            // clear; an explicit JSON null still counts as present and clears the bit.
            when (reader.selectName(options)) {
                0 -> {
                    caption = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    image = nullableImageVOAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    content = nullableListOfParagraphContentImplAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    price = nullableListOfParagraphContentImplAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    purchaseCaption = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    purchaseColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 6 leaves 0xFFFFFF80, meaning all seven keys appeared; for example,
        // input with only caption and url clears bits 0 and 3, giving 0xFFFFFFF6, and takes the
        // else branch.
        if (mask0 == 0xFFFFFF80.toInt()) {
            // All parameters were present, just call the constructor directly to omit default handling
            return ProductContent(
                caption = caption,
                image = image,
                content = content,
                url = url,
                price = price,
                purchaseCaption = purchaseCaption,
                purchaseColor = purchaseColor,
            )
        } else {
            // The Kotlin default-argument constructor takes the seven properties, then the int
            // mask and a marker parameter; the reflective lookup runs only while constructorRef is
            // still null.
            val localConstructor = this.constructorRef ?: ProductContent::class
                .java
                .getDeclaredConstructor(
                    String::class.java,
                    ImageVO::class.java,
                    List::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // Properties whose bit is still set get their declared defaults, all null here, so the
            // values passed in those slots are ignored; the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                caption,
                image,
                content,
                url,
                price,
                purchaseCaption,
                purchaseColor,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected with NullPointerException instead of being written as JSON null,
     * and nullSafe() wraps the adapter to allow that. Every key is written in a fixed order, and
     * null properties are passed on as null, which the writer keeps or drops according to its
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ProductContent?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("caption")
        nullableStringAdapter.toJson(writer, value.caption)
        writer.name("image")
        nullableImageVOAdapter.toJson(writer, value.image)
        writer.name("content")
        nullableListOfParagraphContentImplAdapter.toJson(writer, value.content)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("price")
        nullableListOfParagraphContentImplAdapter.toJson(writer, value.price)
        writer.name("purchaseCaption")
        nullableStringAdapter.toJson(writer, value.purchaseCaption)
        writer.name("purchaseColor")
        nullableStringAdapter.toJson(writer, value.purchaseColor)
        writer.endObject()
    }
}
