/*
 * Converts CommentStatusContent to and from a JSON object with keys status, isModerated, count and
 * module, each through an adapter obtained from the given Moshi. fromJson reads keys in any order
 * and skips unknown ones. It throws when status is missing or when status, isModerated or count is
 * JSON null. A bit mask records which defaulted fields were present and chooses between the plain
 * constructor and a cached defaults constructor. toJson writes all four keys in fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentStatusContentJsonAdapter(moshi: Moshi) : JsonAdapter<CommentStatusContent>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "isModerated", "count", "module")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        setOf(), "status")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        setOf(), "isModerated")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, setOf(),
    "count")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(), "module")

    @Volatile
    private var constructorRef: Constructor<CommentStatusContent>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CommentStatusContent)"

    override fun fromJson(reader: JsonReader): CommentStatusContent {
        // Bit 1 stands for isModerated and bit 2 for count; a bit stays set while its key is
        // absent, so the constructor falls back to the declared default (false or 0).
        var mask0 = -1
        var status: String? = null
        var isModerated: Boolean = false
        var count: Int = 0
        var module: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // status has no default and no mask bit; a JSON null fails here, while a missing
                // key fails only after the loop.
                0 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> {
                    isModerated = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isModerated", "isModerated",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
                        reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                // module is nullable and has no default, so an explicit null is accepted and a
                // missing key leaves it null without touching the mask.
                3 -> module = nullableStringAdapter.fromJson(reader)
                -1 -> {
// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 has bits 1 and 2 cleared, meaning both defaulted keys were read. Example:
        // {"status":"enabled","count":3} leaves bit 1 set, giving 0xfffffffb, so the other branch
        // runs and isModerated comes from its default, false.
        return if (mask0 == 0xfffffff9.toInt()) {
            CommentStatusContent(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                isModerated = isModerated,
                count = count,
                module = module
            )
        } else {
            // The parameter types are the four properties followed by the mask int and the marker;
            // the found constructor is stored for later calls.
            val localConstructor = constructorRef
                ?: CommentStatusContent::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .apply { constructorRef = this }
            localConstructor.newInstance(
                    status ?: throw Util.missingProperty("status", "status", reader),
                    isModerated,
                    count,
                    module,
                    mask0,
                    null
        )
        }
    }
    override fun toJson(writer: JsonWriter, value_: CommentStatusContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("isModerated")
        booleanAdapter.toJson(writer, value_.isModerated)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("module")
        nullableStringAdapter.toJson(writer, value_.module)
        writer.endObject()
    }
}
