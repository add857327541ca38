/*
 * Small string helpers; "abcdef".maxLength(3) gives "abc", while shorter strings stay whole.
 */
package com.syritia.adplayer.utils

internal fun String?.getOrUnknown() = this ?: "unknown"

internal fun String.maxLength(size: Int) = substring(0, this.length.coerceAtMost(size))
