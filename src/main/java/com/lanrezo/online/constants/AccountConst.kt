/*
 * Defines fixed string keys for the account and token types, the user preferences file, the
 * current-profile property and the login origin, plus the anonymous profile name.
 */
package com.lanrezo.online.constants

object AccountConst {
    const val LANREZO_TOKEN_TYPE = "com.lanrezo.online.accounts.token.lanrezo"
    const val LANREZO_ACCOUNT_TYPE = "com.lanrezo.online.accounts.account.lanrezo"
    const val USER_PREFS_NAME = "com.lanrezo.online.accounts.prefs.USER_PREFS_NAME"
    const val ANONYMOUS_PROFILE_NAME = "anonymous"
    const val CURRENT_PROFILE_PROP_NAME = "com.lanrezo.online.accounts.props.CURRENT_PROFILE_PROP_NAME"
    const val LOGIN_FROM = "com.lanrezo.online.accounts.prefs.LOGIN_FROM"
}
