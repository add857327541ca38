/*
 * Converts SlideyImageContent to and from JSON with Moshi, using a list adapter for the images and
 * one string adapter shared by description and style. fromJson clears one mask bit for each key it
 * sees. When all three keys are present it calls the constructor directly; otherwise a cached
 * reflective call to Kotlin's defaults constructor fills in the missing fields. toJson writes the
 * three keys in a fixed order.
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

class SlideyImageContentJsonAdapter(moshi: Moshi) : JsonAdapter<SlideyImageContent>() {
    /**
     * Indices 0 to 2 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("images", "description", "style")
    private val listOfImageVOAdapter: JsonAdapter<List<ImageVO>> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageVO::class.java),
        emptySet(), "images")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")

    @Volatile
    private var constructorRef: Constructor<SlideyImageContent>? = null

    /**
     * A capacity of 40 equals 21 + 18 + 1, the exact length of the result.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SlideyImageContent").append(')')
    }

    override fun fromJson(reader: JsonReader): SlideyImageContent? {
        var description: String? = null
        // All bits start set; bits 0, 1 and 2 clear for "images", "description" and "style" in
        // turn.
        var i = -1
        var style: String? = null
        var images: List<ImageVO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    images = listOfImageVOAdapter.fromJson(reader)
                    // A null "images" value is an error rather than a fallback to the empty
                    // default; only a missing key gets the default.
                    if (images == null) throw Util.unexpectedNull("images", "images", reader)
                    i = i and 0x01.inv()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    i = i and 0x02.inv()
                }
                2 -> {
                    style = nullableStringAdapter.fromJson(reader)
                    i = i and 0x04.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the low three bits cleared, so all three keys were read.
        if (i == -8) {
            return SlideyImageContent(
                images = images!!,
                description = description,
                style = style
            )
        }
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // The generic list appears as plain List::class.java in the reflective signature; the
            // last two types are the mask and the marker.
            val it = arrayOf(
                List::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )

            constructorRef = SlideyImageContent::class.java.getDeclaredConstructor(* it).also {
                this.constructorRef = it
            }
        }
        // If only "style" is missing, i = -1 and not 0x03 = -4, so bit 2 stays set and style takes
        // its null default.
        val result = constructorRef.newInstance(images, description, style, i, null)
        return result
    }

    override fun toJson(writer: JsonWriter, value_: SlideyImageContent?) {
        if ( value_ == null ) {
            // Wrap with nullSafe() to write null values.
            throw NullPointerException( "value_ was null! Wrap in .nullSafe() to write nullable values." )
        }
        writer.beginObject()
        writer.name( "images" )
        listOfImageVOAdapter.toJson( writer, value_.images)
        writer.name( "description" )
        nullableStringAdapter.toJson( writer, value_.description)
        writer.name( "style" )
        nullableStringAdapter.toJson( writer, value_.style)
        writer.endObject()

    }
}
