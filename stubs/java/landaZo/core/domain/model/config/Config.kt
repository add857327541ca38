// Stand-in for the landaZo SDK: the spot configuration the SDK reads from its server at init.
package landaZo.core.domain.model.config

import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.domain.model.TranslationTextOverrides

data class Config(
    val init: Init? = null,
    val mobileSdk: MobileSdk? = null,
    val conversationConfig: ConversationConfig? = null,
    val shared: Shared? = null,
    val realtimeConfig: RealtimeConfig? = null
) {
    data class Init(
        val spotId: String? = null,
        val sortBy: OWConversationSortOption? = null,
        val giphyLevel: String? = null,
        val policyForceRegister: Boolean = false,
        val policyAllowGuestsToLike: Boolean = true,
        val ssoEnabled: Boolean = false,
        val readOnly: Boolean = false,
        val brandColor: String? = null,
        val publisherName: String? = null,
        val blitzEnabled: Boolean = false,
        val typingEnabled: Boolean = false,
        val notificationsEnabled: Boolean = true,
        val profileEnabled: Boolean = false,
        val notifyTypingIntervalSec: Long? = null
    )

    data class MobileSdk(
        val enabled: Boolean = true,
        val shouldShowCommentCounter: Boolean = false,
        val commentCounterCharactersLimit: Int = 0,
        val isPostGifEnabled: Boolean = false,
        val shouldShowReportReasonsCounter: Boolean = true,
        val reportReasonsCounterMaxLength: Int = 280,
        val reportReasonsSupport: Boolean = true,
        val loginPromptEnabled: Boolean = false,
        val openWebLogo: Boolean = true,
        val isPreConversationBannerEnabled: Boolean? = null,
        val isInterstitialEnabled: Boolean? = null,
        val isWebAdsEnabled: Boolean? = null
    )

    data class Shared(
        val commentLabelsEnabled: Boolean = false,
        val commentLabelsConfig: Map<String, CommentLabelsConfig>? = null,
        val votesType: VoteType = VoteType.LIKE,
        val disableVoteDown: Boolean = false,
        val disableVoteUp: Boolean = false,
        val reportReasonsOptions: ReportReasonsOptions? = null
    )

    data class ReportReasonsOptions(val reasons: List<Reasons> = emptyList())

    data class RealtimeConfig(
        val startTimeoutMilliseconds: Long? = null,
        val fetchIntervalMilliseconds: Long? = null
    )
}
