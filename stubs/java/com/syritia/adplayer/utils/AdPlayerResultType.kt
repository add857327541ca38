// Stand-in for the AdPlayer SDK: the result type its helpers read.
package com.syritia.adplayer.utils

sealed class AdPlayerResult<out S, out F> {
    class Success<S>(override val value: S) : AdPlayerResult<S, Nothing>()
    class Failure<F>(val error: F) : AdPlayerResult<Nothing, F>() {
        override val value: Any? get() = null
    }

    abstract val value: Any?
    val isSuccess: Boolean get() = this is Success
}
