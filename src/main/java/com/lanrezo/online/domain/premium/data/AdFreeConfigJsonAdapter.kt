/*
 * Reads and writes AdFreeConfig as a JSON object with Moshi, handing each field to a child adapter
 * obtained once from the Moshi instance. fromJson gathers fields into nullable locals and records
 * in a bitmask which defaulted parameters were seen. It then calls the primary constructor, or a
 * cached reflective defaults constructor when a default must be applied. toJson writes all five
 * fields in declaration order.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AdFreeConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AdFreeConfig>() {
  /**
   * The name order fixes the indexes selectName returns below: products is 0 and promoDialog is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("products", "purchaseSuccess",
      "tagLine", "subscriptionInformationBody", "promoDialog")

  private val listOfAdFreeProductAdapter: JsonAdapter<List<AdFreeProduct>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdFreeProduct::class.java),
      emptySet(), "products")

  private val adFreePurchaseSuccessAdapter: JsonAdapter<AdFreePurchaseSuccess> =
      moshi.adapter(AdFreePurchaseSuccess::class.java, emptySet(), "purchaseSuccess")

  /**
   * This one String adapter serves both tagLine and subscriptionInformationBody.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tagLine")

  private val nullablePromoDialogConfigAdapter: JsonAdapter<PromoDialogConfig?> =
      moshi.adapter(PromoDialogConfig::class.java, emptySet(), "promoDialog")

  /**
   * The defaults constructor is looked up on first need and then cached; Volatile makes the cached
   * value visible across threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AdFreeConfig>? = null

  /**
   * A capacity of 34 is exactly the length of the built text, GeneratedJsonAdapter(AdFreeConfig).
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AdFreeConfig").append(')')
  }

  override fun fromJson(reader: JsonReader): AdFreeConfig {
    var products: List<AdFreeProduct>? = null
    var purchaseSuccess: AdFreePurchaseSuccess? = null
    var tagLine: String? = null
    var subscriptionInformationBody: String? = null
    var promoDialog: PromoDialogConfig? = null
    // Every bit starts set, meaning not seen; only bit 0 (products) and bit 4 (promoDialog) are
    // ever cleared, matching the positions of the two parameters with defaults.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for products throws instead of falling back to the emptyList
          // default.
          products = listOfAdFreeProductAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("products", "products", reader)
          // Unset the bit to indicate that we have a value.
          mask = mask and 0x1.inv()
        }
        1 -> purchaseSuccess = adFreePurchaseSuccessAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("purchaseSuccess", "purchaseSuccess", reader)
        2 -> tagLine = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("tagLine", "tagLine", reader)
        3 -> {
          subscriptionInformationBody = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("subscriptionInformationBody",
                  "subscriptionInformationBody", reader)
        }
        4 -> {
          // An explicit null is accepted here and still counts as present.
          promoDialog = nullablePromoDialogConfigAdapter.fromJson(reader)
          // Unset the bit to indicate that we have a value.
          mask = mask and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffee is -1 with bits 0 and 4 cleared, so this branch runs only when both products and
    // promoDialog appeared; for example, with products missing the mask stays 0xffffffef and the
    // else branch lets the constructor supply emptyList().
    return if (mask == 0xffffffee.toInt()) {
      // All parameters with reflection-compatible types are present,
      // use the reflection-compatible constructor
      AdFreeConfig(
        products = products as kotlin.collections.List<AdFreeProduct>,
        purchaseSuccess = purchaseSuccess ?: throw Util.missingProperty("purchaseSuccess",
            "purchaseSuccess", reader),
        tagLine = tagLine ?: throw Util.missingProperty("tagLine", "tagLine", reader),
        subscriptionInformationBody = subscriptionInformationBody ?: throw
            Util.missingProperty("subscriptionInformationBody", "subscriptionInformationBody", reader),
        promoDialog = promoDialog
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdFreeConfig> = this.constructorRef ?:
          AdFreeConfig::class.java.getDeclaredConstructor(kotlin.collections.List::class.java, AdFreePurchaseSuccess::class.java, kotlin.String::class.java, kotlin.String::class.java, PromoDialogConfig::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which parameters take their defaults, and the
      // trailing null fills its marker parameter; required fields are still checked for presence
      // first.
      localConstructor.newInstance(
          products,
          purchaseSuccess ?: throw Util.missingProperty("purchaseSuccess", "purchaseSuccess", reader),
          tagLine ?: throw Util.missingProperty("tagLine", "tagLine", reader),
          subscriptionInformationBody ?: throw
              Util.missingProperty("subscriptionInformationBody", "subscriptionInformationBody", reader),
          promoDialog,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdFreeConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every field is written, including a null promoDialog, which goes through the nullable
    // adapter.
    writer.name("products")
    listOfAdFreeProductAdapter.toJson(writer, value_.products)
    writer.name("purchaseSuccess")
    adFreePurchaseSuccessAdapter.toJson(writer, value_.purchaseSuccess)
    writer.name("tagLine")
    stringAdapter.toJson(writer, value_.tagLine)
    writer.name("subscriptionInformationBody")
    stringAdapter.toJson(writer, value_.subscriptionInformationBody)
    writer.name("promoDialog")
    nullablePromoDialogConfigAdapter.toJson(writer, value_.promoDialog)
    writer.endObject()
  }
}
