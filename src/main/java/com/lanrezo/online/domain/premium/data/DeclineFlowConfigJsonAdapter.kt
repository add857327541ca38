/*
 * Maps DeclineFlowConfig to and from a JSON object holding a boolean, a long and a nested dialog
 * object, all required. Three delegate adapters are resolved from Moshi once at construction.
 * fromJson reads keys in any order into nullable locals and hands the dialog value to the
 * DeclineFlowDialog adapter, so errors inside the nested object propagate unchanged. After the
 * object closes, every field must be set or a missing-property error is thrown. toJson writes the
 * three keys in a fixed order.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class DeclineFlowConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeclineFlowConfig>() {
    /**
     * Index 0 is enabled, 1 is temporaryUnlockDays and 2 is dialog, matching the when branches
     * below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "enabled",
            "temporaryUnlockDays",
            "dialog",
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "enabled",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "temporaryUnlockDays",
    )

    /**
     * Reading and writing of the dialog key go entirely through this adapter, so its own rules
     * apply to that nested object.
     */
    private val declineFlowDialogAdapter: JsonAdapter<DeclineFlowDialog> = moshi.adapter(
        DeclineFlowDialog::class.java,
        emptySet(),
        "dialog",
    )

    /**
     * 39 is 21 for the prefix plus 17 for "DeclineFlowConfig" plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DeclineFlowConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): DeclineFlowConfig {
        var enabled: Boolean? = null
        var temporaryUnlockDays: Long? = null
        var dialog: DeclineFlowDialog? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the three keys throws immediately rather than counting as
                // absent.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "enabled",
                    "enabled",
                    reader,
                )
                1 -> temporaryUnlockDays = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "temporaryUnlockDays",
                    "temporaryUnlockDays",
                    reader,
                )
                2 -> dialog = declineFlowDialogAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "dialog",
                    "dialog",
                    reader,
                )
                -1 -> {
                    // Unknown keys and their values are skipped however deeply nested they are.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing enabled key is reported before temporaryUnlockDays and dialog, following
        // constructor order.
        return DeclineFlowConfig(
            enabled = enabled ?: throw missingProperty("enabled", "enabled", reader),
            temporaryUnlockDays = temporaryUnlockDays ?: throw missingProperty(
                "temporaryUnlockDays",
                "temporaryUnlockDays",
                reader,
            ),
            dialog = dialog ?: throw missingProperty("dialog", "dialog", reader),
        )
    }

    /**
     * Null input throws; use nullSafe for nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: DeclineFlowConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("temporaryUnlockDays")
        longAdapter.toJson(writer, value_.temporaryUnlockDays)
        writer.name("dialog")
        declineFlowDialogAdapter.toJson(writer, value_.dialog)
        writer.endObject()
    }
}
