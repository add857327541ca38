/*
 * Holds four optional dialog strings, title, message, agree and notAgree, which can be set only
 * through a Builder. The Moshi annotations sit on the Builder, so JSON is decoded into a Builder
 * and build() then copies its fields into a read-only NotAgreeDialog. builder() goes the other
 * way: it seeds a fresh Builder with the current values so that a changed copy can be made without
 * touching this instance.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class NotAgreeDialog(builder: Builder) {
    val title: String?
    val message: String?
    val agree: String?
    val notAgree: String?

    /**
     * Creates builder to build [NotAgreeDialog].
     * @return created builder
     */
    fun builder(): Builder = Builder()
        .setTitle(title)
        .setMessage(message)
        .setAgree(agree)
        .setNotAgree(notAgree)

    /**
     * The values are copied once at construction time, so later setter calls on the same Builder
     * do not change a dialog already built from it.
     */
    init {
        title = builder.mTitle
        message = builder.mMessage
        agree = builder.mAgree
        notAgree = builder.mNotAgree
    }

    override fun toString(): String {

        // Labels each value with the Builder's m-prefixed field name, and a null field prints as
        // 'null', e.g. mTitle='null'.
        return "NotAgreeDialog{" +
                "mTitle='" + title + '\''.toString() +
                ", mMessage='" + message + '\''.toString() +
                ", mAgree='" + agree + '\''.toString() +
                ", mNotAgree='" + notAgree + '\''.toString() +
                '}'.toString()

    }

    /**
     * Builder to build [NotAgreeDialog].
     */
    @JsonClass(generateAdapter = true)
    class Builder {

        @Json(name = "title")
        var mTitle: String? = null

        @Json(name = "message")
        var mMessage: String? = null

        @Json(name = "agree")
        var mAgree: String? = null

        @Json(name = "notAgree")
        var mNotAgree: String? = null

        /**
         * Each setter returns the same Builder, so the calls can be chained as builder() does.
         */
        fun setTitle(title: String?): Builder =
            apply { this.mTitle = title }

        fun setMessage(message: String?): Builder =
            apply { this.mMessage = message }

        fun setAgree(agree: String?): Builder =
            apply { this.mAgree = agree }

        fun setNotAgree(notAgree: String?): Builder =
            apply { this.mNotAgree = notAgree }

        /**
         * Builds [NotAgreeDialog] proxy model instance.
         * @return proxy-model instance
         */
        fun build(): NotAgreeDialog {
            return NotAgreeDialog(this)
        }
    }
}
