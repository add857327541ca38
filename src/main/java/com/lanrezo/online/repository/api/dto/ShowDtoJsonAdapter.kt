/*
 * Converts ShowDto to and from JSON objects for Moshi. fromJson stores each recognized value in a
 * local and clears that field's bit in a mask. When all eleven names arrive it calls the primary
 * constructor. Otherwise it calls Kotlin's default-argument constructor, found by reflection once
 * and cached, passing the mask so missing fields take their defaults. toJson writes the eleven
 * properties back in constructor order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShowDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShowDto>() {

    /**
     * selectName returns an index into this table, so its order must match the when branches below
     * and the bits they clear (index i clears bit i).
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "alias", "summary", "publishDate", "status", "showId", "author", "category",
        "cover", "subtitle", "episodesCount"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "title")

    private val nullableImageDtoAdapter: JsonAdapter<ImageDto?> =
        moshi.adapter(ImageDto::class.java, emptySet<Annotation>(), "cover")

    /**
     * Uses the boxed Integer type rather than primitive int, so a JSON null count can be held as
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet<Annotation>(), "episodesCount")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ShowDto)"
    }

    /**
     * Set the first time an object arrives with some names missing, then reused. Volatile so other
     * threads see the stored constructor, though two threads may each look it up before either
     * stores it.
     */
    @Volatile
    private var constructorRef: Constructor<ShowDto>? = null

    override fun fromJson(reader: JsonReader): ShowDto {
        // Every bit starts set and each name read clears its own bit. A set bit among the low
        // eleven therefore marks a property that never appeared and should take its default.
        var mask: Int = -1
        var title: String? = null
        var alias: String? = null
        var summary: String? = null
        var publishDate: String? = null
        var status: String? = null
        var showId: String? = null
        var author: String? = null
        var category: String? = null
        var cover: ImageDto? = null
        var subtitle: String? = null
        var episodesCount: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value. A JSON null for a known name is stored
            // as null and still counts as present.
            when(reader.selectName(options)) {

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0. With only title and cover read, mask ends as 0xFFFFFEFE,
                    // leaving bits 1 to 7, 9 and 10 set for defaults.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    alias = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    summary = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    publishDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    showId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    author = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    cover = nullableImageDtoAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    episodesCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // All eleven properties were present, so no defaults are needed.
        if (mask == -0x800) {
            return ShowDto(
                title, alias, summary, publishDate, status, showId, author, category, cover,
                subtitle, episodesCount)
        }
        // Reads the volatile field once, so the null check and the call use the same value.
        val localConstructor: Constructor<ShowDto>? = constructorRef
        return if (localConstructor == null) {
            // The default-argument constructor takes the eleven properties, then an int mask, then
            // a marker parameter. Integer is the nullable count and Int the primitive mask.
            val constructorRef = ShowDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    ImageDto::class.java, String::class.java, Integer::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
            // The trailing null fills the marker slot. Every default in ShowDto is null, so a
            // missing property ends up null, just as an explicit JSON null does.
            constructorRef.newInstance(
                title, alias, summary, publishDate, status, showId, author, category, cover,
                subtitle, episodesCount, mask, null)
        } else {
            localConstructor.newInstance(
                title, alias, summary, publishDate, status, showId, author, category, cover,
                subtitle, episodesCount, mask, null)
        }

    }

    override fun toJson(writer: JsonWriter, value_: ShowDto?) {
        // A null ShowDto is rejected rather than written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eleven names are written even when their values are null; whether such pairs appear
        // in the output depends on the writer's null-serialization setting.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("alias")
        nullableStringAdapter.toJson(writer, value_.alias)
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value_.summary)
        writer.name("publishDate")
        nullableStringAdapter.toJson(writer, value_.publishDate)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("showId")
        nullableStringAdapter.toJson(writer, value_.showId)
        writer.name("author")
        nullableStringAdapter.toJson(writer, value_.author)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("cover")
        nullableImageDtoAdapter.toJson(writer, value_.cover)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("episodesCount")
        nullableIntAdapter.toJson(writer, value_.episodesCount)
        writer.endObject()
    }

}
