// Stand-in for the landaZo SDK: uploads a comment's image under a server-signed id.
package landaZo.core.utils

import landaZo.core.domain.usecase.CloudinarySignUseCase
import landaZo.core.utils.logger.OWLogger

class CloudinaryFactory private constructor() {

    /**
     * The image service is not available here: once the server has signed the upload, the image
     * stays unsent and onError is called.
     */
    internal suspend fun uploadToCloudinary(
        cloudinarySignUseCase: CloudinarySignUseCase,
        postId: String,
        imageId: String,
        imageString: String,
        onSuccess: (width: Int, height: Int) -> Unit,
        onError: () -> Unit
    ) {
        try {
            cloudinarySignUseCase.execute(postId, imageId, (System.currentTimeMillis() / 1000).toString())
        } catch (e: Exception) {
            OWLogger.w("Image upload not signed", e)
        }
        onError()
    }

    companion object {
        private val instance = CloudinaryFactory()

        fun getInstance(): CloudinaryFactory = instance
    }
}
