/*
 * Holds a title, a message and an OK label, built through a mutable Builder that Moshi fills from
 * the JSON keys "title", "message" and "ok". The constructor copies the builder's fields once and
 * turns each null into an empty string, so the dialog's properties are never null.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class OKDialog(builder: Builder) {
    @get:JvmName("getTitle")
    val title: String = builder.mTitle ?: ""
    @get:JvmName("getMessage")
    val message: String = builder.mMessage ?: ""
    @get:JvmName("getOk")
    val ok: String = builder.mOK ?: ""

    /**
     * Returns a new Builder seeded with this dialog's values; editing it leaves this dialog
     * unchanged until build() makes a new one.
     */
    fun builder(): Builder {
        return Builder().apply {
            mTitle = title
            mMessage = message
            mOK = ok
        }
    }

    override fun toString(): String {
        return "OKDialog{" +
                "mTitle='" + title + '\''.toString() +
                ", mMessage='" + message + '\''.toString() +
                ", mOK='" + ok + '\''.toString() +
                '}'.toString()
    }

    @JsonClass(generateAdapter = true)
    class Builder {
        @Json(name = "title")
        var mTitle: String? = null

        @Json(name = "message")
        var mMessage: String? = null

        @Json(name = "ok")
        var mOK: String? = null

        fun setTitle(title: String?): Builder {
            this.mTitle = title
            return this
        }

        fun setMessage(message: String?): Builder {
            this.mMessage = message
            return this
        }

        fun setOK(ok: String?): Builder {
            this.mOK = ok
            return this
        }

        fun build() = OKDialog(this)
    }
}
