/*
 * Sealed set of network failure cases that callers can match on by type. Each case hands the base
 * class a message, usually built from its own fields, so a caller can also just read message
 * without knowing the case.
 */
package com.syritia.adplayermp.network

import kotlin.reflect.KClass

sealed class NetworkError(open val message: String?) {
    class Protocol(message: String?) : NetworkError(message)

    data class InvalidUrl(val url: String) : NetworkError("InvalidUrl($url)")
    /**
     * Because message is overridden here, reading it gives the raw text rather than the formatted
     * string passed to the base constructor.
     */
    data class Network(val code: Int, override val message: String?) :
        NetworkError("Network($code, $message)")

    data class UnsupportedResponseType(val clazz: KClass<*>) :
        NetworkError("UnsupportedResponseType(${clazz.simpleName})")

    data class Timeout(val connectionTimeoutMilli: Long, val readTimeoutMilli: Long) :
        NetworkError("Timeout($connectionTimeoutMilli, $readTimeoutMilli)")

    /**
     * Both throwable-backed cases reuse the throwable's message, which can be null.
     */
    data class SerializationError(val e: Throwable) : NetworkError(e.message)
    data class Generic(val e: Throwable) : NetworkError(e.message)
    data class InvalidResponse(override val message: String) : NetworkError(message)
    data class Native(override val message: String) : NetworkError(message)
}
