/*
 * Constants that name the exception database and give its schema version.
 */
package com.syritia.adplayer.analytics.crashreporitng

internal object Database {
    const val NAME = "ad_player_exceptions_db"
    const val VERSION = 2
}
