// Stand-in for the landaZo SDK: how votes look (likes, up and down arrows or hearts).
package landaZo.core.domain.model.config

enum class VoteType { LIKE, UP_DOWN, HEART }
