package com.lanrezo.online.presentation.deeplink

import android.content.Intent

/**
 * Class for deciding if intent[deeplink] should be displayed or not
 */
interface DeepLinkFilter {
    /**
     * Returns true when the intent's deep link should not be opened.
     */
    fun isBlocked(intent: Intent): Boolean
}
