package com.lanrezo.online.presentation.deeplink

import android.content.Intent

class DeepLinkFilterImpl : DeepLinkFilter {
    companion object {
        private const val DEEPLINK_BLOCK_PARAM = "deeplink"
        private val AUTH_BLOCK_PARAMS = setOf(
            "logout",
            "login"
        )
    }

    override fun isBlocked(intent: Intent): Boolean {
        return isBlockedDeeplink(intent)
    }

    /**
     * Checks if the given deeplinkUri should not be followed: it
     * contains the DEEPLINK_BLOCK_PARAM with value equal to "false",
     * or one of the AUTH_BLOCK_PARAMS query parameters
     *
     * @param intent which may contain Uri with a blocking param
     * @return true if intent contains Uri with a blocking param
     */
    private fun isBlockedDeeplink(intent: Intent): Boolean {
        // An intent with no data Uri is never blocked.
        intent.data?.let {
            return when {
                // Only the exact lowercase value "false" blocks here. A missing or different value
                // falls through to the auth check.
                it.getQueryParameter(DEEPLINK_BLOCK_PARAM) == "false" -> true
                // A login or logout parameter blocks whatever its value, even an empty one.
                it.queryParameterNames?.any { queryParam ->
                    AUTH_BLOCK_PARAMS.contains(queryParam)
                } ?: false -> true
                else -> false
            }
        } ?: return false
    }
}
