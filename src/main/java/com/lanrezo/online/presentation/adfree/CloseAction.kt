/*
 * Turns the action callback into a no-argument handler that sends Close.
 */
package com.lanrezo.online.presentation.adfree

class CloseAction(private val action: (UserAlreadyLoggedInAction) -> Unit): () -> Unit {
    override fun invoke() {
        action.invoke(UserAlreadyLoggedInAction.Close)
    }

}
