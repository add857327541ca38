package com.lanrezo.online.domain.accounts

import android.content.Context

/**
 * This interface is used to logout based on how you are authenticated.
 */
interface LogoutHandler {

    /**
     * Call this method to perform logout.
     *
     * @param context the context.
     */
    fun logout(context: Context)

}
