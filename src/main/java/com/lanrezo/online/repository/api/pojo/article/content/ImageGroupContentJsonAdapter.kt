/*
 * Converts JSON objects to and from ImageGroupContent, handing the image list and the description
 * to adapters fetched from Moshi at construction. fromJson records which of the two keys appeared
 * in a bitmask. If both appeared it calls the primary constructor. Otherwise it calls Kotlin's
 * synthetic default-argument constructor, which is looked up once by reflection and cached. toJson
 * always writes both names in the same order.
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

public class ImageGroupContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImageGroupContent>() {
    @Volatile
    private var constructorRef: Constructor<ImageGroupContent>? = null

    /**
     * Key positions here are the indices selectName returns and the when branches below match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("images", "description")

    private val listOfImageVOAdapter: JsonAdapter<List<ImageVO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ImageVO::class.java),
            emptySet(), "images")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ImageGroupContent").append(')') }

    public override fun fromJson(reader: JsonReader): ImageGroupContent? {
        var images: List<ImageVO>? = null
        var description: String? = null
        // Each set bit marks a parameter left to its default: bit 0 for images, bit 1 for
        // description.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null here throws, while a missing key just leaves bit 0 set.
                    images = this.listOfImageVOAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("images", "images", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit null still clears bit 1, so null is passed instead of the
                    // default.
                    description = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This matches only when both keys were read, which also makes images non-null for the !!
        // below.
        if (mask0 == 0xfffffffc.toInt()) {
            return ImageGroupContent(
                images = images!!,
                description = description
            )
        }
        // Example: only "images" present leaves the mask at 0xfffffffe, so bit 1 tells the
        // constructor to default description. The parameter types must match the class, or the
        // lookup throws NoSuchMethodException.
        val localConstructor: Constructor<ImageGroupContent> = this.constructorRef ?:
                ImageGroupContent::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        return localConstructor.newInstance(
            images,
            description,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ImageGroupContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("images")
        this.listOfImageVOAdapter.toJson(writer, value_.images)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
