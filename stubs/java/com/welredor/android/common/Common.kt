// Stand-in for Welredor: the SDK's shared helpers (stored values, logging of streams, request errors).
package com.welredor.android.common

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.welredor.android.common.model.RequestError
import com.welredor.android.logging.Logger
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.HttpException

/** One value stored as JSON under a name. */
class NamedRepositoryAdapter<T>(
    private val preferences: SharedPreferences,
    private val name: String,
    private val adapter: JsonAdapter<T>
) {
    val raw: String? get() = preferences.getString(name, null)

    fun get(): T? = raw?.let { runCatching { adapter.fromJson(it) }.getOrNull() }

    fun store(value: T) {
        preferences.edit().putString(name, adapter.toJson(value)).apply()
    }
}

/** The user agent sent with the SDK's requests. */
interface UserAgentProvider {
    val userAgent: String
}

fun <T> Flowable<T>.log(logger: Logger, message: String): Flowable<T> = doOnNext { logger.v { "$message: $it" } }

fun <T> Single<T>.printDeveloperMessageOnError(logger: Logger, action: String): Single<T> =
    doOnError { logger.e(it) { "Welredor failed $action" } }

fun <T> Single<T>.printDeveloperMessageOnSuccess(logger: Logger, message: (T) -> String): Single<T> =
    doOnSuccess { logger.i { message(it) } }

fun Int.isClientError() = this in 400..499

/** An HTTP error carries the server's message when its body reads as a [RequestError]. */
fun Throwable.mapToWelredorException(errorAdapter: JsonAdapter<RequestError>): Throwable {
    if (this !is HttpException) return this
    val error = runCatching { response()?.errorBody()?.string()?.let(errorAdapter::fromJson) }.getOrNull()
    return RuntimeException(error?.message ?: message(), this)
}
