package com.syritia.adplayer

/**
 * Base class for all AdPlayer errors.
 * 
 * This sealed class represents various types of errors that can occur during
 * AdPlayer operations.
 * 
 * Error types:
 * - Internal: SDK internal errors
 * - Network: Network-related errors with an error code
 * - InvalidInput: Input validation errors
 * - Uninitialized: Attempted use before proper initialization
 * 
 * @property type The [AdPlayerErrorType] identifying the category of error.
 * @property message A human-readable description of the error.
 */
sealed class AdPlayerError (
    val type: AdPlayerErrorType,
    val message: String
) {

    /**
     * Prints only the subclass name and message, e.g. "Internal(message=boom)"; type is implied by
     * the subclass.
     */
    override fun toString(): String {
        return "${this::class.simpleName}(message=$message)"
    }

    /**
     * Error when the SDK is not initialized properly.
     *
     * @param message The error message.
     */
    class Uninitialized(message: String) : AdPlayerError(AdPlayerErrorType.UNINITIALIZED, message)

    /**
     * Error when the input provided to the SDK is invalid.
     *
     * @param message The error message.
     */
    class InvalidInput(message: String) : AdPlayerError(AdPlayerErrorType.INVALID_INPUT, message)

    /**
     * Error when there's an internal issue within the SDK.
     *
     * @param message The error message.
     */
    class Internal(message: String) : AdPlayerError(AdPlayerErrorType.INTERNAL, message)

    /**
     * Error when there's a network-related issue.
     *
     * @param message The error message.
     * @param code The network error code.
     */
    class Network(message: String, val code: Int) : AdPlayerError(AdPlayerErrorType.NETWORK, message) {

        /**
         * Appends the code to the base text, e.g. "Network(message=timeout)(code=504)".
         */
        override fun toString(): String {
            return "${super.toString()}(code=${code})"
        }
    }
}
