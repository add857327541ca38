/*
 * Converts PromoDialogConfig to and from a JSON object with nine required properties: two
 * integers, five strings and two string lists. fromJson walks the object's keys and matches each
 * one by its position in the options table. It reads the value with the int, String or
 * List<String> adapter and keeps it in a nullable local. The config is built only after the object
 * closes, so all nine keys must appear, in any order. toJson writes the same nine names in the
 * table's order, so its output can be read back by fromJson.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class PromoDialogConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromoDialogConfig>() {
  /**
   * Positions 0 to 8 of this table are the branch numbers in fromJson. Reordering or inserting a
   * name here without renumbering the when branches would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adImpressionTarget",
      "coolDownDays", "topTitle", "mainTitle", "adFreeCheckmarks", "adFreeExclusions", "trialText",
      "ctaText", "terms")

  /**
   * Shared by both integer properties, coolDownDays as well as adImpressionTarget, although only
   * the first is named here.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "adImpressionTarget")

  /**
   * One String adapter serves all five text properties, not just topTitle.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "topTitle")

  /**
   * Built for List<String> through a parameterized type and shared by adFreeCheckmarks and
   * adFreeExclusions. An empty list counts as a valid non-null value.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "adFreeCheckmarks")

  /**
   * Capacity 39 is the exact length of the result: 21 prefix characters, 17 for the class name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PromoDialogConfig").append(')') }

  /**
   * Example: an object with all nine keys plus "theme":"dark" yields a config and ignores theme.
   * The same object without "terms" gets through the loop and fails only at construction. If a key
   * appears twice, the later value replaces the earlier one.
   */
  override fun fromJson(reader: JsonReader): PromoDialogConfig {
    var adImpressionTarget: Int? = null
    var coolDownDays: Int? = null
    var topTitle: String? = null
    var mainTitle: String? = null
    var adFreeCheckmarks: List<String>? = null
    var adFreeExclusions: List<String>? = null
    var trialText: String? = null
    var ctaText: String? = null
    var terms: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adImpressionTarget = intAdapter.fromJson(reader)
          // A key present with a null value fails here at once, naming the property and the
          // reader's path. A key that never appears is caught instead by the missing-property
          // checks after the loop.
          if (adImpressionTarget == null) {
            throw Util.unexpectedNull("adImpressionTarget", "adImpressionTarget", reader)
          }
        }
        1 -> {
          coolDownDays = intAdapter.fromJson(reader)
          if (coolDownDays == null) {
            throw Util.unexpectedNull("coolDownDays", "coolDownDays", reader)
          }
        }
        2 -> {
          topTitle = stringAdapter.fromJson(reader)
          if (topTitle == null) {
            throw Util.unexpectedNull("topTitle", "topTitle", reader)
          }
        }
        3 -> {
          mainTitle = stringAdapter.fromJson(reader)
          if (mainTitle == null) {
            throw Util.unexpectedNull("mainTitle", "mainTitle", reader)
          }
        }
        4 -> {
          adFreeCheckmarks = listOfStringAdapter.fromJson(reader)
          if (adFreeCheckmarks == null) {
            throw Util.unexpectedNull("adFreeCheckmarks", "adFreeCheckmarks", reader)
          }
        }
        5 -> {
          adFreeExclusions = listOfStringAdapter.fromJson(reader)
          if (adFreeExclusions == null) {
            throw Util.unexpectedNull("adFreeExclusions", "adFreeExclusions", reader)
          }
        }
        6 -> {
          trialText = stringAdapter.fromJson(reader)
          if (trialText == null) {
            throw Util.unexpectedNull("trialText", "trialText", reader)
          }
        }
        7 -> {
          ctaText = stringAdapter.fromJson(reader)
          if (ctaText == null) {
            throw Util.unexpectedNull("ctaText", "ctaText", reader)
          }
        }
        8 -> {
          terms = stringAdapter.fromJson(reader)
          if (terms == null) {
            throw Util.unexpectedNull("terms", "terms", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped whole, nested objects or arrays included, so the loop resumes at
          // the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so every key has had its chance to appear before any property is
    // reported as missing.
    reader.endObject()
    // Each elvis throws the exception built by missingProperty for an absent key, checked in
    // constructor order. With both coolDownDays and terms absent, coolDownDays is the one
    // reported.
    return PromoDialogConfig(
        adImpressionTarget = adImpressionTarget ?: throw Util.missingProperty("adImpressionTarget",
            "adImpressionTarget", reader),
        coolDownDays = coolDownDays ?: throw Util.missingProperty("coolDownDays", "coolDownDays",
            reader),
        topTitle = topTitle ?: throw Util.missingProperty("topTitle", "topTitle", reader),
        mainTitle = mainTitle ?: throw Util.missingProperty("mainTitle", "mainTitle", reader),
        adFreeCheckmarks = adFreeCheckmarks ?: throw Util.missingProperty("adFreeCheckmarks",
            "adFreeCheckmarks", reader),
        adFreeExclusions = adFreeExclusions ?: throw Util.missingProperty("adFreeExclusions",
            "adFreeExclusions", reader),
        trialText = trialText ?: throw Util.missingProperty("trialText", "trialText", reader),
        ctaText = ctaText ?: throw Util.missingProperty("ctaText", "ctaText", reader),
        terms = terms ?: throw Util.missingProperty("terms", "terms", reader)
    )
  }

  /**
   * Every property is written unconditionally, so the output always carries all nine keys in table
   * order.
   */
  override fun toJson(writer: JsonWriter, value_: PromoDialogConfig?) {
    // A null config throws instead of becoming JSON null; callers that need null must use the
    // nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adImpressionTarget")
    intAdapter.toJson(writer, value_.adImpressionTarget)
    writer.name("coolDownDays")
    intAdapter.toJson(writer, value_.coolDownDays)
    writer.name("topTitle")
    stringAdapter.toJson(writer, value_.topTitle)
    writer.name("mainTitle")
    stringAdapter.toJson(writer, value_.mainTitle)
    writer.name("adFreeCheckmarks")
    listOfStringAdapter.toJson(writer, value_.adFreeCheckmarks)
    writer.name("adFreeExclusions")
    listOfStringAdapter.toJson(writer, value_.adFreeExclusions)
    writer.name("trialText")
    stringAdapter.toJson(writer, value_.trialText)
    writer.name("ctaText")
    stringAdapter.toJson(writer, value_.ctaText)
    writer.name("terms")
    stringAdapter.toJson(writer, value_.terms)
    writer.endObject()
  }
}
