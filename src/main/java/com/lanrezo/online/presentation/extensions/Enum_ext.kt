/*
 * Finds an enum constant by exact name, or gives null when none matches.
 */
package com.lanrezo.online.presentation.extensions

inline fun <reified T : Enum<T>> valueOfOrNull(name: String): T? {
  return try {
    enumValueOf<T>(name)
  } catch (e: IllegalArgumentException) {
    null
  }
}
