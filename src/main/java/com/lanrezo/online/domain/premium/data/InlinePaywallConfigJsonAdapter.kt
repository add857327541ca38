/*
 * Converts InlinePaywallConfig to and from JSON. Each field goes through a child adapter that is
 * fetched from Moshi once, when the adapter is built. fromJson gathers keys into nullable locals
 * and builds the config only after the closing brace, so it can tell which required keys were
 * missing. toJson writes all six keys in a fixed order.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InlinePaywallConfigJsonAdapter(moshi: Moshi) : JsonAdapter<InlinePaywallConfig>() {
  /**
   * selectName returns a key's index in this list, so this order fixes the numbers in the when
   * branches below; an unlisted key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("checkmarks",
      "subscriptionButton", "loginMessage", "restoreMessage", "subscribeToRead", "theme")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "checkmarks")

  /**
   * One String adapter is shared by all four string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subscriptionButton")

  private val nullableInlineThemeDataAdapter: JsonAdapter<InlineThemeData?> =
      moshi.adapter(InlineThemeData::class.java, emptySet(), "theme")

  /**
   * 41 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 19 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InlinePaywallConfig").append(')') }

  override fun fromJson(reader: JsonReader): InlinePaywallConfig {
    // Every local starts as null, so after the loop a null means the key never appeared or was the
    // optional theme.
    var checkmarks: List<String>? = null
    var subscriptionButton: String? = null
    var loginMessage: String? = null
    var restoreMessage: String? = null
    var subscribeToRead: String? = null
    var theme: InlineThemeData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here, at once, rather than at
        // construction.
        0 -> checkmarks = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("checkmarks", "checkmarks", reader)
        1 -> subscriptionButton = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("subscriptionButton", "subscriptionButton", reader)
        2 -> loginMessage = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("loginMessage", "loginMessage", reader)
        3 -> restoreMessage = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("restoreMessage", "restoreMessage", reader)
        4 -> subscribeToRead = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("subscribeToRead", "subscribeToRead", reader)
        // Unlike the other keys, theme may be null or absent and then stays null.
        5 -> theme = nullableInlineThemeDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared is still null here and raises missingProperty; a repeated
    // key keeps its last value.
    return InlinePaywallConfig(
        checkmarks = checkmarks ?: throw Util.missingProperty("checkmarks", "checkmarks", reader),
        subscriptionButton = subscriptionButton ?: throw
            Util.missingProperty("subscriptionButton", "subscriptionButton", reader),
        loginMessage = loginMessage ?: throw Util.missingProperty("loginMessage",
            "loginMessage", reader),
        restoreMessage = restoreMessage ?: throw Util.missingProperty("restoreMessage",
            "restoreMessage", reader),
        subscribeToRead = subscribeToRead ?: throw Util.missingProperty("subscribeToRead",
            "subscribeToRead", reader),
        theme = theme
    )
  }

  override fun toJson(writer: JsonWriter, value_: InlinePaywallConfig?) {
    if (value_ == null) {
      // A null top-level value is rejected here; to produce null output, callers must wrap this
      // adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("checkmarks")
    listOfStringAdapter.toJson(writer, value_.checkmarks)
    writer.name("subscriptionButton")
    stringAdapter.toJson(writer, value_.subscriptionButton)
    writer.name("loginMessage")
    stringAdapter.toJson(writer, value_.loginMessage)
    writer.name("restoreMessage")
    stringAdapter.toJson(writer, value_.restoreMessage)
    writer.name("subscribeToRead")
    stringAdapter.toJson(writer, value_.subscribeToRead)
    writer.name("theme")
    // The theme name is written even when theme is null; whether the null is kept depends on the
    // writer's serializeNulls setting.
    nullableInlineThemeDataAdapter.toJson(writer, value_.theme)
    writer.endObject()
  }
}
