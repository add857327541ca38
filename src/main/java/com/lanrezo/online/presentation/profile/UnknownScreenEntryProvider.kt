/*
 * Fallback for unrecognised keys that always throws IllegalStateException naming the key.
 */
package com.lanrezo.online.presentation.profile

internal object UnknownScreenEntryProvider : (Any) -> Nothing {
    override fun invoke(p1: Any): Nothing = error("Unknown screen $p1")
}
