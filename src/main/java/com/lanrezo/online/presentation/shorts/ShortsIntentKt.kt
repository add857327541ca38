@file:JvmName("ShortsIntentKt")

package com.lanrezo.online.presentation.shorts

/**
 * For example, item 42 with FULL gives "42_full".
 */
fun ShortsIntent.PlayerType.generateKey(itemId: Long): String = "${itemId}_${this.name.lowercase()}"
