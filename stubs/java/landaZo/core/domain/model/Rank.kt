// Stand-in for the landaZo SDK: the votes of a comment and the current user's own vote.
package landaZo.core.domain.model

data class Rank(
    var ranksUp: Int = 0,
    var ranksDown: Int = 0,
    var rankedByCurrentUser: Int = 0
)
