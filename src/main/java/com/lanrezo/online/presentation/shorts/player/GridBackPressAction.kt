/*
 * Wraps a back-press callback as a function object that simply forwards each invocation.
 */
package com.lanrezo.online.presentation.shorts.player

internal class GridBackPressAction(
    private val onBackPress: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBackPress()
    }
}
