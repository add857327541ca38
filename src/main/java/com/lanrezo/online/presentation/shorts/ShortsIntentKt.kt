/*
 * Builds a string key from item id and lowercased player type; for example, 42 with FULL gives
 * "42_full".
 */
@file:JvmName("ShortsIntentKt")

package com.lanrezo.online.presentation.shorts

fun generateKey(playerType: ShortsIntent.PlayerType, itemId: Long): String = "${itemId}_${playerType.name.lowercase()}"
