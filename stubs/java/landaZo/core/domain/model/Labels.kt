// Stand-in for the landaZo SDK: comment labels a user picks and the section's label configuration.
package landaZo.core.domain.model

data class CommentLabels(
    val section: String? = null,
    val ids: List<String> = emptyList()
)

data class CommentLabelConfig(
    val id: String = "",
    val text: String = "",
    val color: String? = null,
    val iconUrl: String? = null
)

data class CommentLabelsConfig(
    val section: String? = null,
    val labels: List<CommentLabelConfig> = emptyList(),
    val minSelected: Int = 0,
    val maxSelected: Int = 1,
    val guidelineText: String? = null
)

data class AdditionalCommentData(val labels: CommentLabels)
