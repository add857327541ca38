/*
 * Converts a JSON object to and from CommentsDto. status, moderated and count have no default, so
 * fromJson holds them in nullable locals and throws a missing-property error if any is absent at
 * the end. An explicit null for any field throws as unexpected. Only module, the fourth parameter,
 * has a default, so it alone is tracked in the mask, and whether it was seen decides between the
 * plain constructor and the reflected mask-taking one.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommentsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "moderated",
        "count", "module")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "status")
    /**
     * Boolean::class.java and Int::class.java name the Kotlin primitive classes, which also
     * matches the reflected constructor signature below.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
        emptySet(), "moderated")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java,
        emptySet(), "count")

    @Volatile
    private var constructorRef: Constructor<CommentsDto>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(CommentsDto)"
    }

    override fun fromJson(reader: JsonReader): CommentsDto? {
        var status: String? = null
        var moderated: Boolean? = null
        var count: Int? = null
        var module: String? = null
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }
                1 -> {
                    moderated = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("moderated", "moderated", reader)
                }
                2 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                        "count", reader)
                }
                3 -> {
                    module = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("module",
                        "module", reader)
                    // 0xfffffff7 equals 0x8.inv(), clearing bit 3 for module.
                    mask = mask and (0xfffffff7.toInt())
                }
            }
        }
        reader.endObject()
        // A mask still at -1 means module was absent. Example: JSON with only status, moderated
        // and count keeps -1, so the reflective path runs and module takes its default of openWeb.
        return if (mask == 0xfffffff7.toInt()) {
            @Suppress("UNCHECKED_CAST")
            CommentsDto(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                moderated = moderated ?: throw Util.missingProperty("moderated", "moderated", reader),
                count = count ?: throw Util.missingProperty("count", "count", reader),
                module = module!!
            )
        } else {
            val localConstructor: Constructor<CommentsDto> = this.constructorRef ?:
                CommentsDto::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.java, Int::class.java, String::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
            // Arguments are evaluated left to right, so when several required properties are
            // absent, status is reported first.
            localConstructor.newInstance(
                status ?: throw Util.missingProperty("status", "status", reader),
                moderated ?: throw Util.missingProperty("moderated", "moderated", reader),
                count ?: throw Util.missingProperty("count", "count", reader),
                module,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CommentsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        // moderated and count are written as a JSON boolean and number, and module always appears
        // because it is non-null.
        stringAdapter.toJson(writer, value_.status)
        writer.name("moderated")
        booleanAdapter.toJson(writer, value_.moderated)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("module")
        stringAdapter.toJson(writer, value_.module)
        writer.endObject()
    }
}
