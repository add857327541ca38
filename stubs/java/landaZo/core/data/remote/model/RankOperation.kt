// Stand-in for the landaZo SDK: a vote, or the undoing of one.
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.LikeState

enum class RankOperation {
    @SerializedName("like")
    RANK_LIKE,

    @SerializedName("dislike")
    RANK_DISLIKE,

    @SerializedName("like_toggle")
    RANK_LIKE_TOGGLE,

    @SerializedName("dislike_toggle")
    RANK_DISLIKE_TOGGLE;

    companion object {
        /**
         * Pressing the button of the vote already given takes that vote back.
         */
        internal fun getUserRankOperation(rankedByCurrentUser: Int?, actionType: CommentsActionType): RankOperation? =
            when (actionType) {
                CommentsActionType.RANK_LIKE ->
                    if (rankedByCurrentUser == LikeState.LIKE.state) RANK_LIKE_TOGGLE else RANK_LIKE
                CommentsActionType.RANK_DISLIKE ->
                    if (rankedByCurrentUser == LikeState.DISLIKE.state) RANK_DISLIKE_TOGGLE else RANK_DISLIKE
                else -> null
            }
    }
}
