/*
 * Constants naming the exception table and its columns, so every query built elsewhere spells each
 * identifier the same way.
 */
package com.syritia.adplayer.analytics.crashreporitng

internal object ExceptionsTable {
    const val NAME: String = "exception"
    const val COLUMN_TIME = "time"
    const val COLUMN_URL = "url"
    const val COLUMN_MESSAGE = "message"
    const val COLUMN_STACK = "stack"
    const val COLUMN_HASH = "hash"
    const val COLUMN_SESSION_ID = "sessionId"
    const val COLUMN_SDK_VERSION_CODE = "sdkVersionCode"
    /**
     * This column name is snake_case while the others are camelCase, so callers must copy it
     * exactly.
     */
    const val COLUMN_UNSENT_COUNT = "unsent_count"
    const val COLUMN_DATA = "data"
    const val COLUMN_COUNT = "count"
    const val COLUMN_RETRIES = "retries"
    const val COLUMN_FIRST_SESSION_ID = "firstSessionId"
}
