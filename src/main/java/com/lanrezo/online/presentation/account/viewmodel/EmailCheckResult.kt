package com.lanrezo.online.presentation.account.viewmodel

/**
 * How an e-mail address signs in, from the e-mail check; None until a check has answered.
 */
enum class EmailCheckResult {
    LoginPassword,
    OALogin,
    OALoginWithPrompt,
    None
}
