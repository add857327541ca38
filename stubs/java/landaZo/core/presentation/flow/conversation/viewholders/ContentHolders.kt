// Stand-in for the landaZo SDK: the content parts a comment row holds (text, image, link preview).
package landaZo.core.presentation.flow.conversation.viewholders

import landaZo.core.databinding.LandazoCoreItemCommentImageBinding
import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.databinding.LandazoCoreItemPreviewLinkBinding

internal interface TextContentHolder {
    val textContentLayout: LandazoCoreItemCommentTextBinding
}

internal interface ImageContentHolder {
    val imageContentLayout: LandazoCoreItemCommentImageBinding
}

internal interface LinkContentHolder {
    val linkContentLayout: LandazoCoreItemPreviewLinkBinding
}
