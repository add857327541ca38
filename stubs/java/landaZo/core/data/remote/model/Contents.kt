// Stand-in for the landaZo SDK: the parts of a comment as they are sent to and read from the server.
package landaZo.core.data.remote.model

import landaZo.core.data.remote.model.requests.ContentType

data class ContentRemote(val type: String? = null, val text: String? = null)

data class TextContentType(val text: String) : ContentType {
    override val type: String = "text"
}

data class ImageContentType(
    val imageId: String,
    val originalHeight: Int?,
    val originalWidth: Int?
) : ContentType {
    override val type: String = "image"
}

data class GifContentType(
    val originalUrl: String?,
    val originalHeight: Int?,
    val originalWidth: Int?,
    val previewUrl: String?,
    val previewHeight: Int?,
    val previewWidth: Int?
) : ContentType {
    override val type: String = "animation"
}

data class Reply(val replyTo: String)

data class MetaData(val guestName: String?, val reply: Reply?, val appId: String)

data class RankInfo(val ranksUp: Int = 0, val ranksDown: Int = 0, val rankedByCurrentUser: Int = 0)
