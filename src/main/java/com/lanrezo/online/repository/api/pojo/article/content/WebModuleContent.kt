package com.lanrezo.online.repository.api.pojo.article.content

import android.util.Base64
import com.squareup.moshi.JsonClass
import kotlin.text.Charsets

@JsonClass(generateAdapter = true)
data class WebModuleContent(
        // Content, encoded as described by contentType
        val content: String? = null,
        // String defining the type of the value in the content property
        val contentType: String? = null,
        val width: Int = 0,
        // Flag to indicate if the module should be wrapped in a scrollable view.
        val htmlContentScrollable: Boolean = false) {
    companion object {
        const val stable = 0x8

        /**
         * A helper function that returns the given content decoded into a String value
         * according to the given contentType.
         */
        fun getDecoded(content: String?, contentType: String?): String =
                when (contentType) {
                    // Only "base64" is decoded, as UTF-8 text; any other type, or no type, leaves
                    // content unchanged.
                    WebModuleContent.CONTENT_TYPE_BASE64 -> Base64.decode(content, Base64.DEFAULT).toString(
                            charset = Charsets.UTF_8)
                    else -> content ?: ""
                }

        private const val CONTENT_TYPE_BASE64 = "base64"
    }

    /**
     * @return The data stored within the JSON model content property, decoded
     *       according to this model's contentType
     */
    val decodedContent by lazy { getDecoded(content, contentType) }
}
