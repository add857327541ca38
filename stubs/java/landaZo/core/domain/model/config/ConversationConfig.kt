// Stand-in for the landaZo SDK: the conversation part of the spot configuration.
package landaZo.core.domain.model.config

import landaZo.core.domain.model.TranslationTextOverrides

data class ConversationConfig(
    val maxCommentTextLength: Int = 0,
    val disableImageUploadButton: Boolean = true,
    val disableOnlineDotIndicator: Boolean = false,
    val communityGuidelinesEnabled: Boolean = false,
    val communityGuidelinesTitle: CommunityGuidelinesTitle? = null,
    val communityGuidelinesUrl: String? = null,
    val statusFetchRetryCount: Int? = null,
    val statusFetchIntervalInMs: Long? = null,
    val translationTextOverrides: Map<String, Map<TranslationTextOverrides, String>>? = null,
    val showCommentEditOption: Boolean = true,
    val isAppealEnabled: Boolean = false
)

/**
 * The community guidelines line, as HTML (its link leads to the full guidelines).
 */
data class CommunityGuidelinesTitle(val html: String? = null)
