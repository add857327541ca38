/*
 * Converts FashionDto to and from a JSON object through Moshi. fromJson gathers each known key
 * into a nullable local and rejects explicit nulls for non-null properties. It then builds the
 * object through the primary constructor when headline was present, and otherwise reflectively
 * through the defaults constructor, which is looked up once and cached. On both paths, a required
 * key that never appeared throws a missing-property error. toJson writes all nine keys in
 * declaration order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class FashionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FashionDto>() {
  /**
   * selectName returns the position in this list, so the order must match the 0 to 8 branches in
   * fromJson.
   */
  private val options = JsonReader.Options.of("url", "geo", "personName", "headline", "content",
      "product", "createdDate", "relatedTitle", "related")

  /**
   * Shared by url and content, which have the same type.
   */
  private val listOfStringAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "url")

  /**
   * Also serves personName and relatedTitle.
   */
  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "geo")

  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
      "headline")

  private val nullableProductDtoAdapter = moshi.adapter<ProductDto?>(ProductDto::class.java,
      emptySet(), "product")

  private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(),
      "createdDate")

  private val listOfRelatedProductDtoAdapter = moshi.adapter<List<RelatedProductDto>>(
      Types.newParameterizedType(List::class.java, RelatedProductDto::class.java), emptySet(),
      "related")

  @Volatile
  private var constructorRef: Constructor<FashionDto>? = null

  override fun toString(): String {
    return buildString(32) {
        append("GeneratedJsonAdapter(").append("FashionDto").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): FashionDto {
    reader.beginObject()
    var url: List<String>? = null
    var geo: String? = null
    var personName: String? = null
    var headline: String? = null
    var content: List<String>? = null
    var product: ProductDto? = null
    // Boxed so that an absent createdDate stays null and is reported as missing instead of
    // becoming 0.
    var createdDate: Long? = null
    var relatedTitle: String? = null
    var related: List<RelatedProductDto>? = null
    // Only headline clears a bit, because it is the only property here with a default; bit 3
    // matches its position among the constructor parameters. When headline is read, the mask
    // becomes -1 and 0x8.inv(), which is 0xfffffff7.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any non-null property throws at once, naming both the property and the
          // JSON key.
          url = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("url", "url", reader)
        }
        1 -> {
          geo = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("geo", "geo", reader)
        }
        2 -> {
          personName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("personName", "personName", reader)
        }
        3 -> {
          // An explicit "headline": null is accepted and clears the bit, so the result holds null
          // rather than the default.
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          content = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("content", "content", reader)
        }
        // Nullable without a default, so it needs neither a null check nor a mask bit; when absent
        // it stays null.
        5 -> product = nullableProductDtoAdapter.fromJson(reader)
        6 -> {
          createdDate = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("createdDate", "createdDate", reader)
        }
        7 -> {
          relatedTitle = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("relatedTitle", "relatedTitle", reader)
        }
        8 -> {
          related = listOfRelatedProductDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("related", "related", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when headline appeared in the input.
    if (mask0 == 0xfffffff7.toInt()) {
      return FashionDto(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        geo = geo ?: throw Util.missingProperty("geo", "geo", reader),
        personName = personName ?: throw Util.missingProperty("personName", "personName", reader),
        headline = headline,
        content = content ?: throw Util.missingProperty("content", "content", reader),
        product = product,
        createdDate = createdDate ?:
            throw Util.missingProperty("createdDate", "createdDate", reader),
        relatedTitle = relatedTitle ?: throw Util.missingProperty("relatedTitle", "relatedTitle", reader),
        related = related ?: throw Util.missingProperty("related", "related", reader)
      )
    }
    // The headline was absent, so the defaults constructor fills it in.
    var constructorRef = this.constructorRef
    if (constructorRef == null) {
      // The parameter types mirror FashionDto's constructor, followed by the int mask and the
      // marker, so adding, removing or reordering a property requires changing this list.
      constructorRef = FashionDto::class.java.getDeclaredConstructor(List::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java,
          ProductDto::class.java, Long::class.javaPrimitiveType, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)!!
      this.constructorRef = constructorRef
    }
    // mask0 is still -1 here, so bit 3 is set. The constructor substitutes the declared default ""
    // for headline and takes the other values as passed.
    return constructorRef.newInstance(
        url ?: throw Util.missingProperty("url", "url", reader),
        geo ?: throw Util.missingProperty("geo", "geo", reader),
        personName ?: throw Util.missingProperty("personName", "personName", reader),
        headline, content ?: throw Util.missingProperty("content", "content", reader),
        product, createdDate ?: throw Util.missingProperty("createdDate", "createdDate", reader),
        relatedTitle ?: throw Util.missingProperty("relatedTitle", "relatedTitle", reader),
        related ?: throw Util.missingProperty("related", "related", reader), mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: FashionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key is written, including headline and product, with null values handed to their
    // nullable adapters.
    writer.beginObject()
    writer.name("url")
    listOfStringAdapter.toJson(writer, value_.url)
    writer.name("geo")
    stringAdapter.toJson(writer, value_.geo)
    writer.name("personName")
    stringAdapter.toJson(writer, value_.personName)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("content")
    listOfStringAdapter.toJson(writer, value_.content)
    writer.name("product")
    nullableProductDtoAdapter.toJson(writer, value_.product)
    writer.name("createdDate")
    longAdapter.toJson(writer, value_.createdDate)
    writer.name("relatedTitle")
    stringAdapter.toJson(writer, value_.relatedTitle)
    writer.name("related")
    listOfRelatedProductDtoAdapter.toJson(writer, value_.related)
    writer.endObject()
  }
}
