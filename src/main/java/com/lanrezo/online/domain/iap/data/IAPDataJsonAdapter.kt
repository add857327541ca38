/*
 * Converts IAPData to and from a JSON object through Moshi, using one sub-adapter per property
 * type, each fetched once at construction. Reading collects values into nullable locals as names
 * arrive, in any order, and builds the object only after the whole JSON object is consumed.
 * version, feedback and countries are required and must be non-null; skuIds is optional.
 */
package com.lanrezo.online.domain.iap.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class IAPDataJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<IAPData>() {
    /**
     * The index order here defines the selectName results handled below: 0 is version, 1 feedback,
     * 2 countries and 3 skuIds.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version", "feedback",
            "countries", "skuIds")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            kotlin.collections.emptySet(), "version")

    private val iAPFeedbackAdapter: JsonAdapter<IAPFeedback> =
            moshi.adapter(IAPFeedback::class.java, kotlin.collections.emptySet(), "feedback")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    kotlin.collections.emptySet(), "countries")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), kotlin.collections.emptySet(), "skuIds")

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): IAPData? {
        // The holders start null so that a property never seen can be told apart from one that was
        // read; a repeated name overwrites, so the last occurrence wins.
        var version: Int? = null
        var feedback: IAPFeedback? = null
        var countries: List<String>? = null
        var skuIds: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    version = intAdapter.fromJson(reader)
                    // An explicit JSON null for a required property fails at once with the
                    // reader's path, instead of later as a missing property.
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                1 -> {
                    feedback = iAPFeedbackAdapter.fromJson(reader)
                    if (feedback == null) {
                        throw Util.unexpectedNull("feedback", "feedback", reader)
                    }
                }
                2 -> {
                    countries = listOfStringAdapter.fromJson(reader)
                    if (countries == null) {
                        throw Util.unexpectedNull("countries", "countries", reader)
                    }
                }
                // skuIds has no null check, so an explicit null and an absent key both leave it
                // null.
                3 -> skuIds = nullableMapOfStringStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // A name outside the option list is dropped together with its whole value, so
                    // extra fields in the input do not fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required holder still null here means its key never appeared, which throws a
        // missing-property error; skuIds passes through as read.
        return IAPData(
                version = version ?: throw Util.missingProperty("version", "version", reader),
                feedback = feedback ?: throw Util.missingProperty("feedback", "feedback", reader),
                countries = countries ?: throw Util.missingProperty("countries", "countries", reader),
                skuIds = skuIds
        )
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun toJson(writer: JsonWriter, value_: IAPData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value_.version)
        writer.name("feedback")
        iAPFeedbackAdapter.toJson(writer, value_.feedback)
        writer.name("countries")
        listOfStringAdapter.toJson(writer, value_.countries)
        writer.name("skuIds")
        nullableMapOfStringStringAdapter.toJson(writer, value_.skuIds)
        writer.endObject()
    }

    /**
     * Capacity 29 is the exact result length: 21 characters for the prefix, 7 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("IAPData").append(')')
    }
}
