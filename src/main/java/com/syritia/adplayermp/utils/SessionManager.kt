/*
 * Declares an injectable session contract and String extensions that wrap raw strings into session
 * and installation ids.
 */
package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.DiProvidable

interface SessionManager : DiProvidable {
    val sessionId: SessionId
    var defaultPublisherId: String
    val installationId: InstallationId
    val gaid: String
    fun startSession()
}

val String.installationId get() = InstallationId(this)

val String.sessionId get() = SessionId(this)
