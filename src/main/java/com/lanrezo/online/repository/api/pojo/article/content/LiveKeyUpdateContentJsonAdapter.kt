/*
 * Converts JSON objects to and from LiveKeyUpdateContent using delegate adapters from Moshi.
 * fromJson matches keys by index and skips unknown ones. It clears one mask bit for each optional
 * field it reads. The title field has no bit, because it is required in every path. When all
 * optional keys are present it calls the primary constructor, and otherwise it calls the cached
 * synthetic default-argument constructor. toJson writes all four fields in the same order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

public class LiveKeyUpdateContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LiveKeyUpdateContent>() {
    /**
     * Written once on first use. Concurrent first calls may each resolve it and store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LiveKeyUpdateContent>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("id", "showPostTime",
            "publishDate", "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "showPostTime")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "publishDate")

    private val paragraphContentImplAdapter: JsonAdapter<ParagraphContentImpl> =
            moshi.adapter(ParagraphContentImpl::class.java, emptySet(), "title")

    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("LiveKeyUpdateContent").append(')')
    }

    public override fun fromJson(reader: JsonReader): LiveKeyUpdateContent? {
        var id: String? = null
        // The starting false is never what decides the value. The mask bit decides whether the
        // read value or the constructor default is used.
        var showPostTime: Boolean? = false
        var publishDate: Date? = null
        var title: ParagraphContentImpl? = null
        // Bits 0, 1 and 2 stand for id, showPostTime and publishDate. A set bit means that field
        // uses its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null throws. Only an absent key falls back to the default false.
                    showPostTime = this.booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("showPostTime", "showPostTime", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    publishDate = this.nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                // Title clears no bit because it has no default. A null value throws here, and a
                // missing key throws at construction.
                3 -> title = this.paragraphContentImplAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all cleared. Example: {"title":{},"showPostTime":true}
        // gives 0xfffffffd, so the reflective path runs and id and publishDate take their
        // defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return LiveKeyUpdateContent(
                id = id,
                showPostTime = showPostTime!!,
                publishDate = publishDate,
                title = title ?: throw Util.missingProperty("title", "title", reader)
            )
        }
        // The descriptor lists the data class parameters in order, followed by the mask and the
        // marker. Adding or reordering a field requires changing it.
        val localConstructor: Constructor<LiveKeyUpdateContent> = this.constructorRef ?:
                LiveKeyUpdateContent::class.java.getDeclaredConstructor(String::class.java,
                Boolean::class.javaPrimitiveType, Date::class.java, ParagraphContentImpl::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        return localConstructor.newInstance(
            id,
            showPostTime,
            publishDate,
            title ?: throw Util.missingProperty("title", "title", reader),
            mask0,
            null
        )
    }

    /**
     * A null value throws. Callers that need to write nulls wrap this adapter with nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value_: LiveKeyUpdateContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("showPostTime")
        this.booleanAdapter.toJson(writer, value_.showPostTime)
        writer.name("publishDate")
        this.nullableDateAdapter.toJson(writer, value_.publishDate)
        writer.name("title")
        this.paragraphContentImplAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
