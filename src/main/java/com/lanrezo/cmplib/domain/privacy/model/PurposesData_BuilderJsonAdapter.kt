/*
 * Converts JSON objects to and from PurposesData.Builder with Moshi, mapping thirteen JSON keys
 * onto Builder properties whose names carry an m prefix. The constructor gets one child adapter
 * per value type from the Moshi instance, and fromJson and toJson pass each key's value to the
 * matching child adapter. Reading keeps values in locals plus one flag per key, and only copies
 * them into a new Builder after the whole object has been read. Writing emits all thirteen keys in
 * one fixed order.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PurposesData_BuilderJsonAdapter(moshi: Moshi) : JsonAdapter<PurposesData.Builder>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this exact order; for example, purposesStacks is index 11. Inserting or
   * reordering a name without renumbering the branches would send values into the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("descriptionFeatures",
      "descriptionSpecialFeatures", "descriptionPurposes", "descriptionSpecialPurposes",
      "descriptionDataCategories", "features", "specialFeatures", "purposes", "specialPurposes",
      "dataCategories", "stacks", "purposesStacks", "purposesDisclosures")

  /**
   * One string adapter is reused for all five description keys, so the property name passed here
   * only matches the first of them.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mDescriptionFeatures")

  /**
   * This adapter is shared by features, specialFeatures, purposes, specialPurposes and
   * dataCategories, which all decode to List<Purpose>. The parameterized type is built at runtime
   * because List<Purpose> cannot be written as a single Class.
   */
  private val nullableListOfPurposeAdapter: JsonAdapter<List<Purpose>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Purpose::class.java), emptySet(),
      "mFeatures")

  private val nullableListOfPurposeStackAdapter: JsonAdapter<List<PurposeStack>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PurposeStack::class.java),
      emptySet(), "mStacks")

  private val nullableListOfPurposeStackItemAdapter: JsonAdapter<List<PurposeStackItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PurposeStackItem::class.java),
      emptySet(), "mPurposesStacks")

  private val nullablePurposeDisclosuresAdapter: JsonAdapter<PurposeDisclosures?> =
      moshi.adapter(PurposeDisclosures::class.java, emptySet(), "mPurposesDisclosures")

  /**
   * The capacity 42 is the exact length of the built text: 21 characters for the prefix, 20 for
   * the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PurposesData.Builder").append(')')
      }

  /**
   * Every property is optional, so a missing or null key never causes a failure here. A key that
   * appears twice keeps its last value, because the local is overwritten.
   */
  override fun fromJson(reader: JsonReader): PurposesData.Builder {
    var descriptionFeatures: String? = null
    var descriptionSpecialFeatures: String? = null
    var descriptionPurposes: String? = null
    var descriptionSpecialPurposes: String? = null
    var descriptionDataCategories: String? = null
    var features: List<Purpose>? = null
    var specialFeatures: List<Purpose>? = null
    var purposes: List<Purpose>? = null
    var specialPurposes: List<Purpose>? = null
    var dataCategories: List<Purpose>? = null
    var stacks: List<PurposeStack>? = null
    var purposesStacks: List<PurposeStackItem>? = null
    var purposesDisclosures: PurposeDisclosures? = null
    // Each flag records that its key was present, even when its value was a JSON null, which a
    // null local alone cannot show.
    var descriptionFeaturesSet: Boolean = false
    var descriptionSpecialFeaturesSet: Boolean = false
    var descriptionPurposesSet: Boolean = false
    var descriptionSpecialPurposesSet: Boolean = false
    var descriptionDataCategoriesSet: Boolean = false
    var featuresSet: Boolean = false
    var specialFeaturesSet: Boolean = false
    var purposesSet: Boolean = false
    var specialPurposesSet: Boolean = false
    var dataCategoriesSet: Boolean = false
    var stacksSet: Boolean = false
    var purposesStacksSet: Boolean = false
    var purposesDisclosuresSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes the name only when it matches an option. On -1 the name is still
      // pending, which is why that branch skips the name before skipping the value.
      when (reader.selectName(options)) {
        0 -> {
          descriptionFeatures = nullableStringAdapter.fromJson(reader)
          descriptionFeaturesSet = true
        }
        1 -> {
          descriptionSpecialFeatures = nullableStringAdapter.fromJson(reader)
          descriptionSpecialFeaturesSet = true
        }
        2 -> {
          descriptionPurposes = nullableStringAdapter.fromJson(reader)
          descriptionPurposesSet = true
        }
        3 -> {
          descriptionSpecialPurposes = nullableStringAdapter.fromJson(reader)
          descriptionSpecialPurposesSet = true
        }
        4 -> {
          descriptionDataCategories = nullableStringAdapter.fromJson(reader)
          descriptionDataCategoriesSet = true
        }
        5 -> {
          features = nullableListOfPurposeAdapter.fromJson(reader)
          featuresSet = true
        }
        6 -> {
          specialFeatures = nullableListOfPurposeAdapter.fromJson(reader)
          specialFeaturesSet = true
        }
        7 -> {
          purposes = nullableListOfPurposeAdapter.fromJson(reader)
          purposesSet = true
        }
        8 -> {
          specialPurposes = nullableListOfPurposeAdapter.fromJson(reader)
          specialPurposesSet = true
        }
        9 -> {
          dataCategories = nullableListOfPurposeAdapter.fromJson(reader)
          dataCategoriesSet = true
        }
        10 -> {
          stacks = nullableListOfPurposeStackAdapter.fromJson(reader)
          stacksSet = true
        }
        11 -> {
          purposesStacks = nullableListOfPurposeStackItemAdapter.fromJson(reader)
          purposesStacksSet = true
        }
        12 -> {
          purposesDisclosures = nullablePurposeDisclosuresAdapter.fromJson(reader)
          purposesDisclosuresSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the JSON leaves the Builder's own starting value in place, while a key
    // present as null overwrites it with null. For example, {"stacks":null} sets mStacks to null
    // but leaves mFeatures as the Builder created it.
    val result = PurposesData.Builder()
    if (descriptionFeaturesSet) {
      result.`mDescriptionFeatures` = descriptionFeatures
    }
    if (descriptionSpecialFeaturesSet) {
      result.`mDescriptionSpecialFeatures` = descriptionSpecialFeatures
    }
    if (descriptionPurposesSet) {
      result.`mDescriptionPurposes` = descriptionPurposes
    }
    if (descriptionSpecialPurposesSet) {
      result.`mDescriptionSpecialPurposes` = descriptionSpecialPurposes
    }
    if (descriptionDataCategoriesSet) {
      result.`mDescriptionDataCategories` = descriptionDataCategories
    }
    if (featuresSet) {
      result.`mFeatures` = features
    }
    if (specialFeaturesSet) {
      result.`mSpecialFeatures` = specialFeatures
    }
    if (purposesSet) {
      result.`mPurposes` = purposes
    }
    if (specialPurposesSet) {
      result.`mSpecialPurposes` = specialPurposes
    }
    if (dataCategoriesSet) {
      result.`mDataCategories` = dataCategories
    }
    if (stacksSet) {
      result.`mStacks` = stacks
    }
    if (purposesStacksSet) {
      result.`mPurposesStacks` = purposesStacks
    }
    if (purposesDisclosuresSet) {
      result.`mPurposesDisclosures` = purposesDisclosures
    }
    return result
  }

  /**
   * Writes all thirteen names in the same order as options and hands even null properties to the
   * nullable child adapters; there are no presence flags on this side.
   */
  override fun toJson(writer: JsonWriter, `value_`: PurposesData.Builder?) {
    // Null is refused before anything is written, so the writer gets no partial object for this
    // value.
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("descriptionFeatures")
    nullableStringAdapter.toJson(writer, `value_`.`mDescriptionFeatures`)
    writer.name("descriptionSpecialFeatures")
    nullableStringAdapter.toJson(writer, `value_`.`mDescriptionSpecialFeatures`)
    writer.name("descriptionPurposes")
    nullableStringAdapter.toJson(writer, `value_`.`mDescriptionPurposes`)
    writer.name("descriptionSpecialPurposes")
    nullableStringAdapter.toJson(writer, `value_`.`mDescriptionSpecialPurposes`)
    writer.name("descriptionDataCategories")
    nullableStringAdapter.toJson(writer, `value_`.`mDescriptionDataCategories`)
    writer.name("features")
    nullableListOfPurposeAdapter.toJson(writer, `value_`.`mFeatures`)
    writer.name("specialFeatures")
    nullableListOfPurposeAdapter.toJson(writer, `value_`.`mSpecialFeatures`)
    writer.name("purposes")
    nullableListOfPurposeAdapter.toJson(writer, `value_`.`mPurposes`)
    writer.name("specialPurposes")
    nullableListOfPurposeAdapter.toJson(writer, `value_`.`mSpecialPurposes`)
    writer.name("dataCategories")
    nullableListOfPurposeAdapter.toJson(writer, `value_`.`mDataCategories`)
    writer.name("stacks")
    nullableListOfPurposeStackAdapter.toJson(writer, `value_`.`mStacks`)
    writer.name("purposesStacks")
    nullableListOfPurposeStackItemAdapter.toJson(writer, `value_`.`mPurposesStacks`)
    writer.name("purposesDisclosures")
    nullablePurposeDisclosuresAdapter.toJson(writer, `value_`.`mPurposesDisclosures`)
    writer.endObject()
  }
}
