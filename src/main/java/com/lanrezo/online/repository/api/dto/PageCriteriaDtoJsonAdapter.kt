/*
 * Reads and writes PageCriteriaDto as a JSON object with a required channel and an optional
 * subarea. fromJson records in mask0 whether subarea appeared. It builds the DTO directly when
 * subarea appeared and through the cached defaults constructor when it did not. toJson writes both
 * keys.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "unchecked")
class PageCriteriaDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PageCriteriaDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("channel", "subarea")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "channel")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subarea")
    @Volatile
    private var constructorRef: Constructor<PageCriteriaDto>? = null
    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(").append("PageCriteriaDto").append(')')
        } 
    }

    override fun fromJson(reader: JsonReader): PageCriteriaDto {
        // Only bit 1, for subarea, is ever cleared.
        var mask0 = -1
        var channel: String? = null
        var subarea: String? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    // A channel key holding null throws here; an absent channel is caught only
                    // after the object closes.
                    0 -> channel = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("channel", "channel", this)
                    1 -> {
                        subarea = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffffd.toInt() 
                    }
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            when (mask0) {
                // Reached when the subarea key was present, even with a null value. Without that
                // key mask0 stays -1, the else branch runs, and subarea takes its declared default
                // of null.
                0xfffffffd.toInt() -> {
                    PageCriteriaDto(channel ?: throw Util.missingProperty("channel", "channel", reader), subarea)
                }
                else -> {
                    val localConstructor = constructorRef
                            ?: PageCriteriaDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                constructorRef = it
                            }
                    // A missing channel also throws in this branch, before the constructor is
                    // invoked.
                    return@run localConstructor.newInstance(channel ?: throw Util.missingProperty("channel", "channel", reader), subarea, mask0, null)
                }
            }
        }
    }

    /**
     * A null value throws instead of being written; subarea is written even when it is null.
     */
    override fun toJson(writer: JsonWriter, value_: PageCriteriaDto?) {      
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("channel")
            stringAdapter.toJson(this, value_.channel)
            name("subarea")
            nullableStringAdapter.toJson(this, value_.subarea)
            endObject()
        }
    }   
}
