/*
 * Link click listener that ignores which LinkAnnotation was clicked and always sends Logout
 * through the action callback.
 */
package com.lanrezo.online.presentation.adfree

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

class LogoutLinkListener(private val action: (UserAlreadyLoggedInAction) -> Unit): LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) {
        action.invoke(UserAlreadyLoggedInAction.Logout)
    }

}
