// Stand-in for the landaZo SDK: the outcome of a repository call.
package landaZo.core.sample.data.repositories

sealed class RepositoryResult<out T> {
    data class Success<out T>(val data: T) : RepositoryResult<T>()
    data class Error(val exception: Exception) : RepositoryResult<Nothing>()
}
