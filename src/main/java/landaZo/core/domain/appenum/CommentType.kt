/*
 * Maps the content parts of a server comment to one display type. If all parts share one type,
 * that type maps directly. For mixed parts only the first two distinct types are compared, and a
 * text pairing gives the combined type only when a text part carries non-empty text. Unknown type
 * strings throw CommentTypeNotSupprotedException.
 */
package landaZo.core.domain.appenum

import java.io.Serializable
import landaZo.common.lang.isNonEmpty
import landaZo.core.data.remote.model.ContentRemote
import landaZo.core.domain.exceptions.CommentTypeNotSupprotedException

enum class CommentType : Serializable {
    TEXT,
    TEXT_AND_IMAGE,
    TEXT_AND_ANIMATION,
    IMAGE,
    ANIMATION,
    LINK_PREVIEW,
    TEXT_AND_LINK_PREVIEW;

    companion object {
        fun from(content: List<ContentRemote>): CommentType {
            val supportedContentTypes = content.map { it.type }.toSet()
            // With parts [text, image, text] the set is {text, image}, size 2, so the pair branch
            // runs. With [image, image] the size is 1 and the result is IMAGE.
            return if (supportedContentTypes.size == 1) {
                getContentType(supportedContentTypes.first())
            } else {
                // toSet keeps first-appearance order, so any third distinct type is ignored.
                val (type1, type2) = supportedContentTypes.take(2)
                when {
                    isTextAndImage(type1, type2) -> if (isTextContentExist(content)) {
                        TEXT_AND_IMAGE
                    } else {
                        IMAGE
                    }
                    isTextAndAnimation(type1, type2) -> if (isTextContentExist(content)) {
                        TEXT_AND_ANIMATION
                    } else {
                        ANIMATION
                    }
                    isTextAndLink(type1, type2) -> if (isTextContentExist(content)) {
                        TEXT_AND_LINK_PREVIEW
                    } else {
                        LINK_PREVIEW
                    }
                    else -> getKnownContentType(type1, type2)
                }
            }
        }

        private fun getContentType(serverContentType: String?): CommentType =
                when (serverContentType) {
                    "text" -> TEXT
                    "image" -> IMAGE
                    "animation" -> ANIMATION
                    "link" -> LINK_PREVIEW
                    else -> throw CommentTypeNotSupprotedException(serverContentType)
                }

        private fun isTextAndImage(type1: String?, type2: String?) =
                (type1 == "text" && type2 == "image") || (type1 == "image" && type2 == "text")

        private fun isTextAndAnimation(type1: String?, type2: String?) =
                (type1 == "text" && type2 == "animation") || (type1 == "animation" && type2 == "text")

        private fun isTextAndLink(type1: String?, type2: String?) =
                (type1 == "text" && type2 == "link") || (type1 == "link" && type2 == "text")

        /**
         * Tries type1, then type2, so (image, animation) gives IMAGE. If both are unknown, the
         * exception from the second lookup propagates.
         */
        private fun getKnownContentType(type1: String?, type2: String?): CommentType {
            return try {
                getContentType(type1)
            } catch (e: CommentTypeNotSupprotedException) {
                getContentType(type2)
            }
        }

        private fun isTextContentExist(content: List<ContentRemote>): Boolean {
            // Only the first part typed text is checked, so a later non-empty text part does not
            // count.
            return content.firstOrNull { it.type == "text" }?.text.isNonEmpty()
        }
    }
}
