/*
 * Converts PremiumPaywallConfig to and from JSON with Moshi, passing each of its twelve properties
 * to a delegate adapter that is resolved once from the Moshi instance. Reading walks the object
 * key by key and matches each name against a fixed option table. It keeps every value in a local
 * and builds the config only after the object closes, so every key is required and none may be
 * null. Writing emits the same twelve keys in one fixed order.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PremiumPaywallConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PremiumPaywallConfig>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson depend on this order. For example, "termsUrl" is at index 8. Inserting a name before
   * it would send it to the termsHtml branch unless the branches are renumbered.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("inlinePaywall", "fullscreenPaywall",
      "purchaseSuccess", "asrSuccess", "subscriptionButton", "restoreWebPurchase",
      "restoreWebPurchaseSuccess", "connectAccountsEmailConfirmation", "termsUrl", "termsHtml",
      "adFree", "premium")

  /**
   * Delegate adapters are looked up once per adapter instance instead of on every call. The
   * arguments are the target class, an empty annotation set and the property name passed to
   * Moshi's lookup.
   */
  private val inlinePaywallConfigAdapter: JsonAdapter<InlinePaywallConfig> =
      moshi.adapter(InlinePaywallConfig::class.java, emptySet(), "inlinePaywall")

  private val fullscreenPaywallConfigAdapter: JsonAdapter<FullscreenPaywallConfig> =
      moshi.adapter(FullscreenPaywallConfig::class.java, emptySet(), "fullscreenPaywall")

  private val purchaseSuccessConfigAdapter: JsonAdapter<PurchaseSuccessConfig> =
      moshi.adapter(PurchaseSuccessConfig::class.java, emptySet(), "purchaseSuccess")

  private val asrSuccessConfigAdapter: JsonAdapter<AsrSuccessConfig> =
      moshi.adapter(AsrSuccessConfig::class.java, emptySet(), "asrSuccess")

  /**
   * This one String adapter serves subscriptionButton, termsUrl and termsHtml, even though it is
   * looked up under the first of those names.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subscriptionButton")

  private val restorePurchaseConfigAdapter: JsonAdapter<RestorePurchaseConfig> =
      moshi.adapter(RestorePurchaseConfig::class.java, emptySet(), "restoreWebPurchase")

  private val restorePurchaseSuccessConfigAdapter: JsonAdapter<RestorePurchaseSuccessConfig> =
      moshi.adapter(RestorePurchaseSuccessConfig::class.java, emptySet(),
      "restoreWebPurchaseSuccess")

  private val connectAccountsEmailConfirmationAdapter: JsonAdapter<ConnectAccountsEmailConfirmation>
      = moshi.adapter(ConnectAccountsEmailConfirmation::class.java, emptySet(),
      "connectAccountsEmailConfirmation")

  private val adFreeConfigAdapter: JsonAdapter<AdFreeConfig> =
      moshi.adapter(AdFreeConfig::class.java, emptySet(), "adFree")

  private val premiumConfigAdapter: JsonAdapter<PremiumConfig> =
      moshi.adapter(PremiumConfig::class.java, emptySet(), "premium")

  /**
   * The capacity of 42 matches the result exactly: 21 characters of prefix, 20 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PremiumPaywallConfig").append(')')
    }

  override fun fromJson(reader: JsonReader): PremiumPaywallConfig {
    // Each local starts as null, meaning the key has not been seen yet. A key that appears twice
    // overwrites its earlier value, so the last occurrence wins.
    var inlinePaywall: InlinePaywallConfig? = null
    var fullscreenPaywall: FullscreenPaywallConfig? = null
    var purchaseSuccess: PurchaseSuccessConfig? = null
    var asrSuccess: AsrSuccessConfig? = null
    var subscriptionButton: String? = null
    var restorePurchase: RestorePurchaseConfig? = null
    var restorePurchaseSuccess: RestorePurchaseSuccessConfig? = null
    var confirmation: ConnectAccountsEmailConfirmation? = null
    var termsUrl: String? = null
    var termsHtml: String? = null
    var adFree: AdFreeConfig? = null
    var premium: PremiumConfig? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields the index of a known key, or -1 for any other. If a known key's value is
      // JSON null, its delegate returns null, and that null becomes an unexpectedNull exception
      // naming the key.
      when (reader.selectName(options)) {
        0 -> inlinePaywall = inlinePaywallConfigAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("inlinePaywall", "inlinePaywall", reader)
        1 -> fullscreenPaywall = fullscreenPaywallConfigAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fullscreenPaywall", "fullscreenPaywall", reader)
        2 -> purchaseSuccess = purchaseSuccessConfigAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("purchaseSuccess", "purchaseSuccess", reader)
        3 -> asrSuccess = asrSuccessConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "asrSuccess", "asrSuccess", reader)
        4 -> subscriptionButton = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("subscriptionButton", "subscriptionButton", reader)
        // The JSON key is restoreWebPurchase while the local is restorePurchase; index 5 is what
        // connects the two.
        5 -> restorePurchase = restorePurchaseConfigAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("restoreWebPurchase", "restoreWebPurchase", reader)
        6 -> restorePurchaseSuccess = restorePurchaseSuccessConfigAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("restoreWebPurchaseSuccess", "restoreWebPurchaseSuccess", reader)
        7 -> confirmation = connectAccountsEmailConfirmationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("connectAccountsEmailConfirmation",
            "connectAccountsEmailConfirmation", reader)
        8 -> termsUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("termsUrl",
            "termsUrl", reader)
        9 -> termsHtml = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("termsHtml",
            "termsHtml", reader)
        10 -> adFree = adFreeConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adFree",
            "adFree", reader)
        11 -> premium = premiumConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "premium", "premium", reader)
        -1 -> {
          // selectName leaves an unmatched name unread, so the name has to be skipped before its
          // value. Together these two calls drop unknown keys of any shape, nested objects
          // included.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object is closed before any presence check, so the checks below see every key the input
    // held. A key absent from the input leaves its local null.
    reader.endObject()
    // Every property is required, and arguments are evaluated left to right, so the first null
    // local raises missingProperty for its key. For example, input holding only "termsUrl" fails
    // on inlinePaywall.
    return PremiumPaywallConfig(
        inlinePaywall = inlinePaywall ?: throw Util.missingProperty("inlinePaywall",
            "inlinePaywall", reader),
        fullscreenPaywall = fullscreenPaywall ?: throw Util.missingProperty("fullscreenPaywall",
            "fullscreenPaywall", reader),
        purchaseSuccess = purchaseSuccess ?: throw Util.missingProperty("purchaseSuccess",
            "purchaseSuccess", reader),
        asrSuccess = asrSuccess ?: throw Util.missingProperty("asrSuccess", "asrSuccess", reader),
        subscriptionButton = subscriptionButton ?: throw
            Util.missingProperty("subscriptionButton", "subscriptionButton", reader),
        restoreWebPurchase = restorePurchase ?: throw Util.missingProperty("restoreWebPurchase",
            "restoreWebPurchase", reader),
        restoreWebPurchaseSuccess = restorePurchaseSuccess ?: throw
            Util.missingProperty("restoreWebPurchaseSuccess", "restoreWebPurchaseSuccess", reader),
        connectAccountsEmailConfirmation = confirmation ?: throw
            Util.missingProperty("connectAccountsEmailConfirmation",
            "connectAccountsEmailConfirmation", reader),
        termsUrl = termsUrl ?: throw Util.missingProperty("termsUrl", "termsUrl", reader),
        termsHtml = termsHtml ?: throw Util.missingProperty("termsHtml", "termsHtml", reader),
        adFree = adFree ?: throw Util.missingProperty("adFree", "adFree", reader),
        premium = premium ?: throw Util.missingProperty("premium", "premium", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PremiumPaywallConfig?) {
    // A null value is rejected here instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written with the same spellings as the option table, so output read back by
    // fromJson fills all twelve properties. The nested adapters decide how each value itself is
    // written.
    writer.beginObject()
    writer.name("inlinePaywall")
    inlinePaywallConfigAdapter.toJson(writer, value_.inlinePaywall)
    writer.name("fullscreenPaywall")
    fullscreenPaywallConfigAdapter.toJson(writer, value_.fullscreenPaywall)
    writer.name("purchaseSuccess")
    purchaseSuccessConfigAdapter.toJson(writer, value_.purchaseSuccess)
    writer.name("asrSuccess")
    asrSuccessConfigAdapter.toJson(writer, value_.asrSuccess)
    writer.name("subscriptionButton")
    stringAdapter.toJson(writer, value_.subscriptionButton)
    writer.name("restoreWebPurchase")
    restorePurchaseConfigAdapter.toJson(writer, value_.restoreWebPurchase)
    writer.name("restoreWebPurchaseSuccess")
    restorePurchaseSuccessConfigAdapter.toJson(writer, value_.restoreWebPurchaseSuccess)
    writer.name("connectAccountsEmailConfirmation")
    connectAccountsEmailConfirmationAdapter.toJson(writer,
        value_.connectAccountsEmailConfirmation)
    writer.name("termsUrl")
    stringAdapter.toJson(writer, value_.termsUrl)
    writer.name("termsHtml")
    stringAdapter.toJson(writer, value_.termsHtml)
    writer.name("adFree")
    adFreeConfigAdapter.toJson(writer, value_.adFree)
    writer.name("premium")
    premiumConfigAdapter.toJson(writer, value_.premium)
    writer.endObject()
  }
}
