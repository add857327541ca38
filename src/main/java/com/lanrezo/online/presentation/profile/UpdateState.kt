/*
 * Outcome of an update: Success and Failed carry their own message, while Empty keeps the default
 * one.
 */
package com.lanrezo.online.presentation.profile

sealed class UpdateState(open val message: String = "") {
    data class Success(override val message: String) : UpdateState(message)
    data class Failed(override val message: String) : UpdateState(message)
    data object  Empty: UpdateState()
}
