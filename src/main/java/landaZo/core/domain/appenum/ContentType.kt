/*
 * Maps one server content-part type string to a content kind. It uses the same strings as
 * CommentType but names the link kind PREVIEW_LINK, and any other string, null included, throws
 * ContentTypeNotSupportedException.
 */
package landaZo.core.domain.appenum

import java.io.Serializable
import landaZo.core.domain.exceptions.ContentTypeNotSupportedException

enum class ContentType : Serializable {
    TEXT,
    IMAGE,
    ANIMATION,
    PREVIEW_LINK;

    companion object {
        @Throws(ContentTypeNotSupportedException::class)
        fun getContentType(serverContentType: String?): ContentType =
            when (serverContentType) {
                "text" -> TEXT
                "image" -> IMAGE
                "animation" -> ANIMATION
                "link" -> PREVIEW_LINK
                else -> throw ContentTypeNotSupportedException(serverContentType)
            }
    }
}
