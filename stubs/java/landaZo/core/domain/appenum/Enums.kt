// Stand-in for the landaZo SDK: small enums of the SDK's domain.
package landaZo.core.domain.appenum

enum class AdProviderType { GOOGLE_ADS, PUBMATIC_ADS, WEB_VIEW_ADS }

enum class ConversationErrorType { NETWORK_ERROR, ANOTHER_ERROR }

enum class ToolbarType { DEFAULT, DEPEND_ON_BRAND_COLOUR }

enum class UserRegistrationState { REGISTERED, GUEST_CAN_POST, GUEST_CAN_POST_WITH_NICKNAME, GUEST_NOT_ALLOW_POST }

/**
 * The current user's vote on a comment, as stored in Rank.rankedByCurrentUser.
 */
enum class LikeState(val state: Int) { NONE(0), LIKE(1), DISLIKE(-1) }
