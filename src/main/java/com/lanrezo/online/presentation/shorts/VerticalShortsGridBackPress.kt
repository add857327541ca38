/*
 * Forwards every call to the wrapped back-press callback, returning nothing.
 */
package com.lanrezo.online.presentation.shorts

internal class VerticalShortsGridBackPress(private val onBackPress: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onBackPress.invoke()
    }
}
