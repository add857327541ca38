package landaZo.core.sample.utils

/**
 * Sealed load outcome: Success with data, Error with ErrorResponseApp, or Loading.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val error: ErrorResponseApp) : ApiResult<Nothing>()
    data object Loading : ApiResult<Nothing>()
}
