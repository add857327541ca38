/*
 * Holds comment settings (status string, moderation flag, count and module) and offers
 * null-tolerant helpers that decide from the status whether comments may be posted or read and
 * whether they are moderated.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommentStatusContent(
    val status: String,
    val isModerated: Boolean = false,
    val count: Int = 0,
    val module: String?
): Serializable {

    companion object {
        const val STATUS_ENABLED = "enabled"
        const val STATUS_DISABLED = "disabled"
        const val STATUS_READONLY = "readOnly"
        const val MODULE_MOL = "mol"
        const val MODULE_OW = "openWeb"

        @JvmStatic
        val disabled = CommentStatusContent(STATUS_DISABLED, module = MODULE_MOL, isModerated = true)

        @JvmStatic
        val enabled = CommentStatusContent(STATUS_ENABLED, module = MODULE_MOL, isModerated = false)

        @JvmStatic
        fun canPostComments(commentStatusContent: CommentStatusContent?): Boolean =
                commentStatusContent != null && STATUS_ENABLED == commentStatusContent.status

        /**
         * Reading is refused only for "disabled" or null content, so "readOnly" and unknown status
         * strings return true.
         */
        fun canReadComments(commentStatusContent: CommentStatusContent?): Boolean =
                commentStatusContent != null && STATUS_DISABLED != commentStatusContent.status

        @JvmStatic
        fun isModerated(commentStatusContent: CommentStatusContent?): Boolean =
                commentStatusContent != null && commentStatusContent.isModerated
    }

    /**
     * Compares with ==, so a null module gives false rather than throwing.
     */
    fun isMolComments() = module == MODULE_MOL
}
