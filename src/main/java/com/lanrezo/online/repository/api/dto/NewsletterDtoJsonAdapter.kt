/*
 * Reads and writes NewsletterDto as a JSON object with ten string keys. fromJson matches each key
 * to an index through options and records in mask0 whether layout, headline and scope appeared.
 * When the object closes, it uses the plain constructor if all three appeared. Otherwise it uses
 * the reflective defaults constructor, which it caches in constructorRef. toJson writes the same
 * ten keys in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewsletterDtoJsonAdapter(moshi: Moshi) : JsonAdapter<NewsletterDto>() {
    /**
     * This order sets the index selectName returns for each key, so any reordering must be matched
     * in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("layout", "headline", "title", "subtitle", "subscribedState", "unsubscribedState", "successState", "channelColor", "scope", "disclaimer")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "layout")
    /**
     * Used only for scope, so a JSON null for that key is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scope")
    /**
     * Looked up on the first read that lacks a defaulted key and reused afterwards; concurrent
     * first reads may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<NewsletterDto>? = null
    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(").append("NewsletterDto").append(')')
        } 
    }
    
    override fun fromJson(reader: JsonReader): NewsletterDto {
        // Every bit starts set and a bit is cleared when its key is read; a set bit tells the
        // defaults constructor to use that parameter's default. Only bits 0 (layout), 1 (headline)
        // and 8 (scope) are ever cleared.
        var mask0 = -1
        var layout: String? = null
        var headline: String? = null
        var title: String? = null
        var subtitle: String? = null
        var subscribedState: String? = null
        var unsubscribedState: String? = null
        var successState: String? = null
        var channelColor: String? = null
        var scope: String? = null
        var disclaimer: String? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        layout = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                    1 -> {
                        headline = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                    2 -> {
                        title = nullableStringAdapter.fromJson(this)
                    }
                    3 -> {
                        subtitle = nullableStringAdapter.fromJson(this)
                    }
                    4 -> {
                        subscribedState = nullableStringAdapter.fromJson(this)
                    }
                    5 -> {
                        unsubscribedState = nullableStringAdapter.fromJson(this)
                    }
                    6 -> {
                        successState = nullableStringAdapter.fromJson(this)
                    }
                    7 -> {
                        channelColor = nullableStringAdapter.fromJson(this)
                    }
                    8 -> {
                        // A JSON null for scope throws here, so scope is only ever stored as
                        // non-null.
                        scope = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("scope", "scope", this)
                        mask0 = mask0 and 0xfffffeff.toInt()
                    }
                    9 -> {
                        disclaimer = nullableStringAdapter.fromJson(this)
                    }
                    -1 -> {
                        // Unknown keys are skipped together with their values, so extra fields do
                        // not fail the parse.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            when (mask0) {
                // This value is -1 with bits 0, 1 and 8 cleared, so the branch runs only when all
                // three keys were read. For example, a body with just layout and scope leaves
                // 0xfffffefe and takes the else branch.
                0xfffffefc.toInt() -> {
                    NewsletterDto(layout, headline, title, subtitle, subscribedState,
                    unsubscribedState, successState, channelColor, scope!!, disclaimer)
                }
                else -> {
                    // The Int parameter carries mask0 and the marker parameter gets null, matching
                    // the synthetic constructor Kotlin emits for default arguments.
                    val localConstructor = constructorRef
                            ?: NewsletterDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                constructorRef = it
                            }
                    return@run localConstructor.newInstance(layout, headline, title,
                            subtitle, subscribedState, unsubscribedState, successState,
                            channelColor, scope, disclaimer, mask0, null)
                }
            }
        }
    }
    
    /**
     * A null value throws instead of being written. Every key is written, including null ones, in
     * the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: NewsletterDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("layout")
            nullableStringAdapter.toJson(this, value_.layout)
            name("headline")
            nullableStringAdapter.toJson(this, value_.headline)
            name("title")
            nullableStringAdapter.toJson(this, value_.title)
            name("subtitle")
            nullableStringAdapter.toJson(this, value_.subtitle)
            name("subscribedState")
            nullableStringAdapter.toJson(this, value_.subscribedState)
            name("unsubscribedState")
            nullableStringAdapter.toJson(this, value_.unsubscribedState)
            name("successState")
            nullableStringAdapter.toJson(this, value_.successState)
            name("channelColor")
            nullableStringAdapter.toJson(this, value_.channelColor)
            name("scope")
            stringAdapter.toJson(this, value_.scope)
            name("disclaimer")
            nullableStringAdapter.toJson(this, value_.disclaimer)
            endObject()
        }
    }
}
