/*
 * An immutable purposes block built from a mutable Builder, which is also the target of Moshi's
 * generated JSON adapter. The private constructor copies each builder field, turning nulls into
 * empty strings, empty lists or a default PurposeDisclosures, so readers never see null. The ById
 * methods scan one list each. builder() copies the values back into a new Builder so that a
 * changed copy can be made with build().
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.LinkedList

/**
 * Model class for purposes block
 */
class PurposesData private constructor(builder: Builder) {

    /**
     * A missing description becomes an empty string.
     */
    val descriptionFeatures = builder.mDescriptionFeatures ?: ""
    val descriptionSpecialFeatures = builder.mDescriptionSpecialFeatures ?: ""
    val descriptionPurposes = builder.mDescriptionPurposes ?: ""
    val descriptionSpecialPurposes = builder.mDescriptionSpecialPurposes ?: ""
    val descriptionDataCategories = builder.mDescriptionDataCategories ?: ""
    /**
     * List references are taken from the builder as they are, not copied. The fallbacks here also
     * cover the fields that build() leaves null, such as data categories and disclosures.
     */
    val features = builder.mFeatures ?: emptyList()
    val specialFeatures = builder.mSpecialFeatures ?: emptyList()
    val purposes = builder.mPurposes ?: emptyList()
    val specialPurposes = builder.mSpecialPurposes ?: emptyList()
    val dataCategories = builder.mDataCategories ?: emptyList()
    val stacks = builder.mStacks ?: emptyList()
    val purposesStacks = builder.mPurposesStacks ?: emptyList()
    val purposesDisclosures = builder.mPurposesDisclosures ?: PurposeDisclosures()

    /**
     * Linear scan: returns the first entry with a matching id, so a duplicate id resolves to the
     * earliest one; returns null when nothing matches or the list is empty.
     */
    fun purposeById(id: Int): Purpose? {
        for (purpose in purposes) {
            if (purpose.id == id) {
                return purpose
            }
        }
        return null
    }

    /**
     * Features share the Purpose type and are looked up the same way as purposes.
     */
    fun featureById(id: Int): Purpose? {
        for (feature in features) {
            if (feature.id == id) {
                return feature
            }
        }
        return null
    }

    fun specialFeatureById(id: Int): Purpose? {
        for (feature in specialFeatures) {
            if (feature.id == id) {
                return feature
            }
        }
        return null
    }

    fun specialPurposeById(id: Int): Purpose? {
        for (purpose in specialPurposes) {
            if (purpose.id == id) {
                return purpose
            }
        }
        return null
    }

    fun dataCategoryById(id: Int): Purpose? {
        for (dataCategory in dataCategories) {
            if (dataCategory.id == id) {
                return dataCategory
            }
        }
        return null
    }

    /**
     * The new builder holds the same list and disclosure references, so calling build() on it
     * unchanged gives data with the same content.
     */
    fun builder(): Builder {
        val builder = Builder()
        builder.mDescriptionFeatures = descriptionFeatures
        builder.mDescriptionSpecialFeatures = descriptionSpecialFeatures
        builder.mDescriptionPurposes = descriptionPurposes
        builder.mDescriptionSpecialPurposes = descriptionSpecialPurposes
        builder.mDescriptionDataCategories = descriptionDataCategories

        builder.mFeatures = features
        builder.mSpecialFeatures = specialFeatures
        builder.mPurposes = purposes
        builder.mSpecialPurposes = specialPurposes
        builder.mDataCategories = dataCategories
        builder.mStacks = stacks
        builder.mPurposesStacks = purposesStacks
        builder.mPurposesDisclosures = purposesDisclosures
        return builder
    }



    @JsonClass(generateAdapter = true)
    class Builder {
        @Json(name = "descriptionFeatures")
        internal var mDescriptionFeatures: String? = null
        @Json(name = "descriptionSpecialFeatures")
        internal var mDescriptionSpecialFeatures: String? = null
        @Json(name = "descriptionPurposes")
        internal var mDescriptionPurposes: String? = null
        @Json(name = "descriptionSpecialPurposes")
        internal var mDescriptionSpecialPurposes: String? = null
        @Json(name = "descriptionDataCategories")
        internal var mDescriptionDataCategories: String? = null

        @Json(name = "features")
        internal var mFeatures: List<Purpose>? = null
        @Json(name = "specialFeatures")
        internal var mSpecialFeatures: List<Purpose>? = null
        @Json(name = "purposes")
        internal var mPurposes: List<Purpose>? = null
        @Json(name = "specialPurposes")
        internal var mSpecialPurposes: List<Purpose>? = null
        @Json(name = "dataCategories")
        internal var mDataCategories: List<Purpose>? = null
        @Json(name = "stacks")
        internal var mStacks: List<PurposeStack>? = null
        @Json(name = "purposesStacks")
        internal var mPurposesStacks: List<PurposeStackItem>? = null
        @Json(name = "purposesDisclosures")
        internal var mPurposesDisclosures: PurposeDisclosures? = null



        /**
         * Each setter returns this for chaining. Passing null clears the field, which the
         * constructor then replaces with its default.
         */
        fun setDescriptionFeatures(descriptionFeatures: String?): Builder {
            this.mDescriptionFeatures = descriptionFeatures
            return this
        }

        fun setDescriptionSpecialFeatures(descriptionSpecialFeatures: String?): Builder {
            this.mDescriptionSpecialFeatures = descriptionSpecialFeatures
            return this
        }

        fun setDescriptionPurposes(descriptionPurposes: String?): Builder {
            this.mDescriptionPurposes = descriptionPurposes
            return this
        }

        fun setDescriptionSpecialPurposes(descriptionSpecialPurposes: String?): Builder {
            this.mDescriptionSpecialPurposes = descriptionSpecialPurposes
            return this
        }

        fun setDescriptionDataCategories(descriptionDataCategories: String?): Builder {
            this.mDescriptionDataCategories = descriptionDataCategories
            return this
        }

        fun setFeatures(features: List<Purpose>?): Builder {
            this.mFeatures = features
            return this
        }

        fun setSpecialFeatures(specialFeatures: List<Purpose>?): Builder {
            this.mSpecialFeatures = specialFeatures
            return this
        }

        fun setPurposes(purposes: List<Purpose>?): Builder {
            this.mPurposes = purposes
            return this
        }

        fun setSpecialPurposes(specialPurposes: List<Purpose>?): Builder {
            this.mSpecialPurposes = specialPurposes
            return this
        }

        fun setDataCategories(dataCategories: List<Purpose>?): Builder {
            this.mDataCategories = dataCategories
            return this
        }

        fun setStacks(stacks: List<PurposeStack>?): Builder {
            this.mStacks = stacks
            return this
        }

        fun setPurposesStacks(purposesStacks: List<PurposeStackItem>?): Builder {
            this.mPurposesStacks = purposesStacks
            return this
        }

        /**
         * Unlike the other setters, this one accepts only a non-null value.
         */
        fun setPurposesDisclosures(purposesDisclosures: PurposeDisclosures): Builder {
            this.mPurposesDisclosures = purposesDisclosures
            return this
        }

        /**
         * Replaces null lists with empty LinkedLists on the builder itself, so later build() calls
         * see them too. Descriptions, data categories and disclosures stay null here and get their
         * defaults in the constructor.
         */
        fun build(): PurposesData {
            if (mFeatures == null) {
                mFeatures = LinkedList()
            }
            if (mSpecialFeatures == null) {
                mSpecialFeatures = LinkedList()
            }
            if (mPurposes == null) {
                mPurposes = LinkedList()
            }
            if (mSpecialPurposes == null) {
                mSpecialPurposes = LinkedList()
            }
            if (mStacks == null) {
                mStacks = LinkedList()
            }
            if (mPurposesStacks == null) {
                mPurposesStacks = LinkedList()
            }


            return PurposesData(this)
        }
    }
}
