// Stand-in for the landaZo SDK: one part of a comment (text, image, animation or link preview).
package landaZo.core.domain.model

import landaZo.core.domain.appenum.ContentType

data class Content(
    val type: ContentType = ContentType.TEXT,
    val text: String? = null,
    val imageId: String? = null,
    val originalUrl: String? = null,
    val originalWidth: Int? = null,
    val originalHeight: Int? = null,
    val previewUrl: String? = null,
    val title: String? = null,
    val domain: String? = null
)
