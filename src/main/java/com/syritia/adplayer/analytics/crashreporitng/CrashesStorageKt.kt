/*
 * Holds the single storage instance that the crash handler reads and writes.
 */
package com.syritia.adplayer.analytics.crashreporitng

internal val globalCrashesStorage: CrashesStorage = CrashesStorageImpl()
