/*
 * Converts ProductImageDescription to and from JSON for Moshi using nine keys: url, headline,
 * personName, geo, disclaimer, product, content, related and relatedTitle. At construction it
 * takes four delegate adapters from the Moshi instance, for a string, a list of strings, a Product
 * and a list of Product, and each key is handled by one of them. Reading collects values into
 * locals with a flag per key, then copies only the flagged values onto a new object. Writing
 * always emits all nine keys, with JSON null for null properties.
 */
package com.lanrezo.online.repository.api.pojo.fff

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ProductImageDescriptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductImageDescription>() {
  /**
   * selectName returns the position of a name in this list, so the when branches 0 to 8 in
   * fromJson must follow this order, with related at 7 and relatedTitle at 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "headline", "personName",
      "geo", "disclaimer", "product", "content", "related", "relatedTitle")

  /**
   * The last argument is only the property name Moshi puts in error messages, and the content key
   * uses this same adapter.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "url")

  /**
   * One instance serves headline, personName, geo, disclaimer and relatedTitle.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "headline")

  private val nullableProductAdapter: JsonAdapter<Product?> = moshi.adapter(Product::class.java,
      emptySet(), "product")

  private val nullableListOfProductAdapter: JsonAdapter<List<Product>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(),
      "related")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter").append('(').append("ProductImageDescription").append(')') }

  /**
   * The reader must be at the start of a JSON object, because beginObject fails on a JSON null
   * unless the adapter is wrapped with nullSafe.
   */
  override fun fromJson(reader: JsonReader): ProductImageDescription {
    reader.beginObject()
    var urlValue: List<String>? = null
    // Each flag records whether its key appeared, so a key sent as JSON null is assigned null
    // while an absent key leaves the property untouched.
    var urlSet = false
    var headlineValue: String? = null
    var headlineSet = false
    var personNameValue: String? = null
    var personNameSet = false
    var geoValue: String? = null
    var geoSet = false
    var disclaimerValue: String? = null
    var disclaimerSet = false
    var productValue: Product? = null
    var productSet = false
    var contentValue: List<String>? = null
    var contentSet = false
    var relatedValue: List<Product>? = null
    var relatedSet = false
    var relatedTitleValue: String? = null
    var relatedTitleSet = false
    // A key repeated in one object is read again and its later value replaces the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          urlValue = nullableListOfStringAdapter.fromJson(reader)
          urlSet = true
        }
        1 -> {
          headlineValue = nullableStringAdapter.fromJson(reader)
          headlineSet = true
        }
        2 -> {
          personNameValue = nullableStringAdapter.fromJson(reader)
          personNameSet = true
        }
        3 -> {
          geoValue = nullableStringAdapter.fromJson(reader)
          geoSet = true
        }
        4 -> {
          disclaimerValue = nullableStringAdapter.fromJson(reader)
          disclaimerSet = true
        }
        5 -> {
          productValue = nullableProductAdapter.fromJson(reader)
          productSet = true
        }
        6 -> {
          contentValue = nullableListOfStringAdapter.fromJson(reader)
          contentSet = true
        }
        7 -> {
          relatedValue = nullableListOfProductAdapter.fromJson(reader)
          relatedSet = true
        }
        8 -> {
          relatedTitleValue = nullableStringAdapter.fromJson(reader)
          relatedTitleSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is built only after endObject, so the no-argument constructor supplies null for
    // every key that was not seen.
    val result = ProductImageDescription()
    if (urlSet) {
      result.url = urlValue
    }
    if (headlineSet) {
      result.headline = headlineValue
    }
    if (personNameSet) {
      result.personName = personNameValue
    }
    if (geoSet) {
      result.geo = geoValue
    }
    if (disclaimerSet) {
      result.disclaimer = disclaimerValue
    }
    if (productSet) {
      result.product = productValue
    }
    if (contentSet) {
      result.content = contentValue
    }
    if (relatedSet) {
      result.related = relatedValue
    }
    if (relatedTitleSet) {
      result.relatedTitle = relatedTitleValue
    }
    return result
  }

  /**
   * Properties are written in a fixed order with relatedTitle before related, unlike the options
   * list, which does not matter on reading because keys are matched by name.
   */
  override fun toJson(writer: JsonWriter, value_: ProductImageDescription?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableListOfStringAdapter.toJson(writer, value_.url)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("personName")
    nullableStringAdapter.toJson(writer, value_.personName)
    writer.name("geo")
    nullableStringAdapter.toJson(writer, value_.geo)
    writer.name("disclaimer")
    nullableStringAdapter.toJson(writer, value_.disclaimer)
    writer.name("product")
    nullableProductAdapter.toJson(writer, value_.product)
    writer.name("content")
    nullableListOfStringAdapter.toJson(writer, value_.content)
    writer.name("relatedTitle")
    nullableStringAdapter.toJson(writer, value_.relatedTitle)
    writer.name("related")
    nullableListOfProductAdapter.toJson(writer, value_.related)
    writer.endObject()
  }
}
