package com.lanrezo.online.presentation.extensions

/**
 * Formats a byte count as a human-readable string.
 *
 * Eg: 1024 => 1.0 KB
 */
fun Long.humanReadableByteCount(): String = when {
  // Thresholds are checked from largest down, so 1_572_864 gives "1.5 MB". The decimal separator
  // follows the default locale.
  this >= 1024 * 1024 * 1024 -> String.format("%.1f GB", this / (1024.0 * 1024.0 * 1024.0))
  this >= 1024 * 1024 -> String.format("%.1f MB", this / (1024.0 * 1024.0))
  this >= 1024 -> String.format("%.1f KB", this / 1024.0)
  else -> this.toString() + " B"
}
