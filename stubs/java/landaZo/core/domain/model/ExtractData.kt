// Stand-in for the landaZo SDK: the article data the server extracts for a conversation.
package landaZo.core.domain.model

data class ExtractData(
    val url: String? = null,
    val title: String? = null,
    val description: String? = null,
    val thumbnailUrl: String? = null
)
