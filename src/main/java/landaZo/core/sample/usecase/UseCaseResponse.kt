/*
 * Sealed use case response: Success holds a result, Failure an optional error type or exception,
 * or Loading.
 */
package landaZo.core.sample.usecase

sealed class UseCaseResponse<out T> {
    data class Success<T>(val result: T) : UseCaseResponse<T>()
    data class Failure(val errorType: ErrorType? = null, val exception: Exception? = null) : UseCaseResponse<Nothing>()
    data object Loading : UseCaseResponse<Nothing>()

    fun isSuccessful(): Boolean = this is Success
}
