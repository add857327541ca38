/*
 * Wraps the action callback as a no-argument handler that sends Continue.
 */
package com.lanrezo.online.presentation.adfree

class ContinueAction(private val action: (UserAlreadyLoggedInAction) -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke(UserAlreadyLoggedInAction.Continue)
    }

}
