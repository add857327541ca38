package landaZo.core.sample.utils

/**
 * Error details carried by ApiResult.Error: code, message, optional exception.
 */
data class ErrorResponseApp(val code: Int, val message: String, val exception: Exception? = null)
