/*
 * Reads two initialization flags from AdPlayer, and rethrows a failure wrapped with extra stack
 * trace lines, so it never returns normally.
 */
package com.syritia.adplayermp.utils

import com.syritia.adplayer.AdPlayer

fun didInitialize() = AdPlayer.didInitialize.get()
fun didInitializeWithoutApp() = AdPlayer.didInitializeWithoutApp.get()

fun throwExtendedException(
    original: Throwable,
    extraStackTrace: List<String>,
): Nothing = throw ExtendedException(original, extraStackTrace)
