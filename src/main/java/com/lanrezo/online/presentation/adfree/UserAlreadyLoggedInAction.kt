/*
 * Declares three plain constants, Continue, Logout and Close, carrying no data.
 */
package com.lanrezo.online.presentation.adfree

enum class UserAlreadyLoggedInAction {
    Continue,
    Logout,
    Close
}
