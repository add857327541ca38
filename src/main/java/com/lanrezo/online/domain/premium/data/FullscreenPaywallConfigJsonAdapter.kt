/*
 * Reads and writes FullscreenPaywallConfig as a JSON object with eight keys through Moshi.
 * fromJson walks the object once and matches each name to an index in options. It decodes each
 * value with one of three adapters fetched at construction: a shared String adapter for the six
 * text fields, a List<String> adapter for checkmarks and a nullable FullscreenThemeData adapter
 * for theme. After the object is closed, every field except theme must have been seen with a
 * non-null value, or construction fails. toJson writes the keys in a fixed order.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FullscreenPaywallConfigJsonAdapter(moshi: Moshi) :
        JsonAdapter<FullscreenPaywallConfig>() {

    /**
     * Indices 0 to 7 here are the branch labels in fromJson, so inserting or reordering names
     * would change which field receives which value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "claim",
        "checkmarks",
        "subscriptionButton",
        "loginMessage",
        "restoreMessage",
        "subscriptionInformationTitle",
        "subscriptionInformationBody",
        "theme",
    )

    /**
     * Shared by all six String fields, although it is requested under the name claim.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "claim",
    )

    /**
     * Types.newParameterizedType keeps the String element type, which a plain List class token
     * would lose to erasure.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "checkmarks",
    )

    /**
     * Declared nullable so theme may be absent or JSON null; it is the only adapter whose result
     * is stored without a null check.
     */
    private val nullableFullscreenThemeDataAdapter: JsonAdapter<FullscreenThemeData?> =
            moshi.adapter(
        FullscreenThemeData::class.java,
        emptySet(),
        "theme",
    )

    /**
     * The capacity of 45 is the exact length of the result: 21 for the prefix, 23 for the class
     * name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("FullscreenPaywallConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): FullscreenPaywallConfig {
        reader.beginObject()
        var claim: String? = null
        var checkmarks: List<String>? = null
        var subscriptionButton: String? = null
        var loginMessage: String? = null
        var restoreMessage: String? = null
        var subscriptionInformationTitle: String? = null
        var subscriptionInformationBody: String? = null
        // theme starts null and may stay null, so a missing theme key and an explicit null give
        // the same result.
        var theme: FullscreenThemeData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    claim = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("claim", "claim",
                            reader)
                }
                1 -> {
                    // A null checkmarks value is rejected, but an empty array decodes to an empty
                    // list and is accepted.
                    checkmarks = listOfStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("checkmarks", "checkmarks", reader)
                }
                2 -> {
                    subscriptionButton = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("subscriptionButton", "subscriptionButton", reader)
                }
                3 -> {
                    loginMessage = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("loginMessage", "loginMessage", reader)
                }
                4 -> {
                    restoreMessage = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("restoreMessage", "restoreMessage", reader)
                }
                5 -> {
                    subscriptionInformationTitle = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("subscriptionInformationTitle",
                            "subscriptionInformationTitle", reader)
                }
                6 -> {
                    subscriptionInformationBody = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("subscriptionInformationBody",
                            "subscriptionInformationBody", reader)
                }
                7 -> {
                    // There is no unexpectedNull check here: a JSON null simply sets theme to
                    // null.
                    theme = nullableFullscreenThemeDataAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned for the next
                    // hasNext check, even when the unknown value is an object or an array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in declaration order, so when claim and checkmarks are both
        // missing, the error names claim.
        return FullscreenPaywallConfig(
            claim = claim ?: throw Util.missingProperty("claim", "claim", reader),
            checkmarks = checkmarks ?: throw Util.missingProperty("checkmarks", "checkmarks", reader),
            subscriptionButton = subscriptionButton ?:
                throw Util.missingProperty("subscriptionButton", "subscriptionButton", reader),
            loginMessage = loginMessage ?:
                throw Util.missingProperty("loginMessage", "loginMessage", reader),
            restoreMessage = restoreMessage ?:
                throw Util.missingProperty("restoreMessage", "restoreMessage", reader),
            subscriptionInformationTitle = subscriptionInformationTitle ?:
                throw Util.missingProperty("subscriptionInformationTitle",
                    "subscriptionInformationTitle", reader),
            subscriptionInformationBody = subscriptionInformationBody ?:
                throw Util.missingProperty("subscriptionInformationBody",
                    "subscriptionInformationBody", reader),
            theme = theme
        )
    }

    override fun toJson(writer: JsonWriter, value_: FullscreenPaywallConfig?) {
        // Null input throws instead of writing JSON null; callers that need nulls wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("claim")
        stringAdapter.toJson(writer, value_.claim)
        writer.name("checkmarks")
        listOfStringAdapter.toJson(writer, value_.checkmarks)
        writer.name("subscriptionButton")
        stringAdapter.toJson(writer, value_.subscriptionButton)
        writer.name("loginMessage")
        stringAdapter.toJson(writer, value_.loginMessage)
        writer.name("restoreMessage")
        stringAdapter.toJson(writer, value_.restoreMessage)
        writer.name("subscriptionInformationTitle")
        stringAdapter.toJson(writer, value_.subscriptionInformationTitle)
        writer.name("subscriptionInformationBody")
        stringAdapter.toJson(writer, value_.subscriptionInformationBody)
        writer.name("theme")
        // theme is passed straight to the nullable adapter, which decides how a null theme is
        // written.
        nullableFullscreenThemeDataAdapter.toJson(writer, value_.theme)
        writer.endObject()
    }
}
