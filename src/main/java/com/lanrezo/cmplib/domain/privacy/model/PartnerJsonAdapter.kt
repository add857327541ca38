/*
 * Converts Partner objects to and from JSON objects with Moshi, handing each field's value to a
 * per-type adapter built once from the Moshi instance. Reading walks the object's keys against a
 * fixed option table, keeps each value in a local, and records in a bit mask which of ten tracked
 * fields were seen. When all ten were seen, the Partner is built with its ordinary constructor.
 * Otherwise a defaults constructor is found by reflection once, cached, and given the mask.
 * Writing emits all eighteen keys in the table's order.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PartnerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Partner>() {
  /**
   * selectName returns a key's position in this list, or -1 for any other key. The order here must
   * therefore match the when branches in fromJson and the mask bit each branch clears: id is bit
   * 0, purposes bit 6, dataCategories bit 12.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "gid", "nid", "title",
      "privacyUrl", "legIntUrl", "purposes", "features", "specialFeatures", "specialPurposes",
      "legIntPurposes", "flexiblePurposes", "dataCategories", "cookieMaxAgeSeconds", "usesCookies",
      "usesNonCookieAccess", "deviceStorageDisclosureUrl", "dataRetention")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "privacyUrl")

  /**
   * One adapter serves all seven integer-list fields, and the element type is the boxed Integer
   * because generic lists cannot hold primitives.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "purposes")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "cookieMaxAgeSeconds")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "isUsesCookies")

  private val nullableDataRetentionAdapter: JsonAdapter<DataRetention?> =
      moshi.adapter(DataRetention::class.java, emptySet(), "dataRetention")

  /**
   * Lazily filled cache of Partner's defaults constructor, volatile so a value stored by one
   * thread is seen by others; if two threads race, each looks it up and stores an equal result.
   */
  @Volatile
  private var constructorRef: Constructor<Partner>? = null

  /**
   * 29 is the exact length of GeneratedJsonAdapter(Partner): 21 + 7 + 1 characters.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Partner").append(')') }

  public override fun fromJson(reader: JsonReader): Partner {
    var id: Int = 0
    var gid: Int = 0
    var nid: Int = 0
    var title: String? = null
    var privacyUrl: String? = null
    var legIntUrl: String? = null
    var purposes: List<Int>? = null
    var features: List<Int>? = null
    var specialFeatures: List<Int>? = null
    var specialPurposes: List<Int>? = null
    var legIntPurposes: List<Int>? = null
    var flexiblePurposes: List<Int>? = null
    var dataCategories: List<Int>? = null
    var cookieMaxAgeSeconds: Long? = null
    var usesCookies: Boolean? = null
    var usesNonCookieAccess: Boolean? = null
    var deviceStorageDisclosureUrl: String? = null
    var dataRetention: DataRetention? = null
    // All bits start set, and reading one of the ten tracked keys clears the bit equal to that
    // key's option index; bits for every other key stay set throughout.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null for a non-null property fails here, while an absent key leaves
            // the zero placeholder and its bit still set.
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            mask = mask and 0x0000_0001.inv()
        }
        1 -> {
            gid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gid", "gid", reader)
            mask = mask and 0x0000_0002.inv()
        }
        2 -> {
            nid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nid", "nid", reader)
            mask = mask and 0x0000_0004.inv()
        }
        3 -> {
            title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                reader)
        }
        // Nullable fields accept JSON null and are not tracked in the mask, so an absent key and a
        // null value both end as null.
        4 -> privacyUrl = nullableStringAdapter.fromJson(reader)
        5 -> legIntUrl = nullableStringAdapter.fromJson(reader)
        6 -> {
            purposes = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purposes",
                "purposes", reader)
            mask = mask and 0x0000_0040.inv()
        }
        7 -> {
            features = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features",
                "features", reader)
            mask = mask and 0x0000_0080.inv()
        }
        8 -> {
            specialFeatures = listOfIntAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("specialFeatures", "specialFeatures", reader)
            mask = mask and 0x0000_0100.inv()
        }
        9 -> {
            specialPurposes = listOfIntAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("specialPurposes", "specialPurposes", reader)
            mask = mask and 0x0000_0200.inv()
        }
        10 -> {
            legIntPurposes = listOfIntAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("legIntPurposes", "legIntPurposes", reader)
            mask = mask and 0x0000_0400.inv()
        }
        11 -> {
            flexiblePurposes = listOfIntAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("flexiblePurposes", "flexiblePurposes", reader)
            mask = mask and 0x0000_0800.inv()
        }
        12 -> {
            dataCategories = listOfIntAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dataCategories", "dataCategories", reader)
            mask = mask and 0x0000_1000.inv()
        }
        13 -> cookieMaxAgeSeconds = nullableLongAdapter.fromJson(reader)
        14 -> usesCookies = nullableBooleanAdapter.fromJson(reader)
        15 -> usesNonCookieAccess = nullableBooleanAdapter.fromJson(reader)
        16 -> deviceStorageDisclosureUrl = nullableStringAdapter.fromJson(reader)
        17 -> dataRetention = nullableDataRetentionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0x1FC7 covers bits 0-2 and 6-12, so equality means every tracked key was read and each list
    // local is non-null, which makes the casts below hold.
    if (mask == 0x0000_1FC7.inv().toInt()) {
      // A missing title key throws missingProperty on either path, since title is never tracked in
      // the mask.
      return Partner(
          id = id,
          gid = gid,
          nid = nid,
          title = title ?: throw Util.missingProperty("title", "title", reader),
          privacyUrl = privacyUrl,
          legIntUrl = legIntUrl,
          purposes = purposes as List<Int>,
          features = features as List<Int>,
          specialFeatures = specialFeatures as List<Int>,
          specialPurposes = specialPurposes as List<Int>,
          legIntPurposes = legIntPurposes as List<Int>,
          flexiblePurposes = flexiblePurposes as List<Int>,
          dataCategories = dataCategories as List<Int>,
          cookieMaxAgeSeconds = cookieMaxAgeSeconds,
          isUsesCookies = usesCookies,
          isUsesNonCookieAccess = usesNonCookieAccess,
          deviceStorageDisclosureUrl = deviceStorageDisclosureUrl,
          dataRetention = dataRetention
      )
    }
    // Reached when a tracked key was absent. For example, JSON with only id, gid, nid, title and
    // purposes clears bits 0, 1, 2 and 6 and leaves 7-12 set, so features through dataCategories
    // are filled by Partner's defaults through this constructor.
    @Suppress("UNCHECKED_CAST")
    var localConstructor: Constructor<Partner>? = this.constructorRef
    if (localConstructor == null) {
      // The Kotlin-generated defaults constructor takes the eighteen properties, then the Int
      // mask, then the DefaultConstructorMarker, matching the argument order of the newInstance
      // call below.
      localConstructor = Partner::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
          Long::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          String::class.java, DataRetention::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Passes the raw mask and a null marker, so set bits for parameters that have defaults make
    // the constructor ignore the placeholder values passed for them.
    return localConstructor.newInstance(
        id,
        gid,
        nid,
        title ?: throw Util.missingProperty("title", "title", reader),
        privacyUrl,
        legIntUrl,
        purposes,
        features,
        specialFeatures,
        specialPurposes,
        legIntPurposes,
        flexiblePurposes,
        dataCategories,
        cookieMaxAgeSeconds,
        usesCookies,
        usesNonCookieAccess,
        deviceStorageDisclosureUrl,
        dataRetention,
        mask,
        null
    )
  }

  /**
   * Writes every key in option order; null values of the nullable fields still go through their
   * adapters, and whether such a key appears in the output depends on the writer's serializeNulls
   * setting.
   */
  public override fun toJson(writer: JsonWriter, value_: Partner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("gid")
    intAdapter.toJson(writer, value_.gid)
    writer.name("nid")
    intAdapter.toJson(writer, value_.nid)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("privacyUrl")
    nullableStringAdapter.toJson(writer, value_.privacyUrl)
    writer.name("legIntUrl")
    nullableStringAdapter.toJson(writer, value_.legIntUrl)
    writer.name("purposes")
    listOfIntAdapter.toJson(writer, value_.purposes)
    writer.name("features")
    listOfIntAdapter.toJson(writer, value_.features)
    writer.name("specialFeatures")
    listOfIntAdapter.toJson(writer, value_.specialFeatures)
    writer.name("specialPurposes")
    listOfIntAdapter.toJson(writer, value_.specialPurposes)
    writer.name("legIntPurposes")
    listOfIntAdapter.toJson(writer, value_.legIntPurposes)
    writer.name("flexiblePurposes")
    listOfIntAdapter.toJson(writer, value_.flexiblePurposes)
    writer.name("dataCategories")
    listOfIntAdapter.toJson(writer, value_.dataCategories)
    writer.name("cookieMaxAgeSeconds")
    nullableLongAdapter.toJson(writer, value_.cookieMaxAgeSeconds)
    writer.name("usesCookies")
    nullableBooleanAdapter.toJson(writer, value_.isUsesCookies)
    writer.name("usesNonCookieAccess")
    nullableBooleanAdapter.toJson(writer, value_.isUsesNonCookieAccess)
    writer.name("deviceStorageDisclosureUrl")
    nullableStringAdapter.toJson(writer, value_.deviceStorageDisclosureUrl)
    writer.name("dataRetention")
    nullableDataRetentionAdapter.toJson(writer, value_.dataRetention)
    writer.endObject()
  }
}
