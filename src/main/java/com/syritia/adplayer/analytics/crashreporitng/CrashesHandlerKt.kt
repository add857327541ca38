/*
 * Creates the one process-wide handler on first access, which installs it as the default handler.
 */
package com.syritia.adplayer.analytics.crashreporitng

internal val globalCrashesHandler: CrashesHandler = CrashesHandlerImpl()
