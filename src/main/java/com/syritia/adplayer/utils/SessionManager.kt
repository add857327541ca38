package com.syritia.adplayer.utils

/**
 * Provides the identifiers used for the ad calls / tracking.
 */
interface SessionManager {

    /**
     * the id of the current session
     */
    val sessionId: String

    /**
     * the id of this installation
     */
    val installationId: String

    /**
     * advertising id
     */
    suspend fun getAdvertisingId(): String

    /**
     * app set id
     */
    suspend fun getAppSetId(): String

    /**
     * default publisher id
     */
    var defaultPublisherId: String

    /**
     * start a new session
     */
    fun startSession()
}
