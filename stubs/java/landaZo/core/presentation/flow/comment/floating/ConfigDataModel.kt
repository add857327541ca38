// Stand-in for the landaZo SDK: the configuration the floating comment creation screen needs.
package landaZo.core.presentation.flow.comment.floating

data class ConfigDataModel(val disableOnlineDotIndicator: Boolean, val maxCommentTextLength: Int)
