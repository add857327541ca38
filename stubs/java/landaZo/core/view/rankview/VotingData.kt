// Stand-in for the landaZo SDK: how votes are shown and which of them are allowed.
package landaZo.core.view.rankview

import landaZo.core.domain.model.config.VoteType

data class VotingData(
    val voteType: VoteType,
    val disableVoteUp: Boolean,
    val disableVoteDown: Boolean
)
