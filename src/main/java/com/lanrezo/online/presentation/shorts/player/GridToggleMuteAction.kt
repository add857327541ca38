/*
 * Function object that, when invoked, sends the ToggleIsMuted intent to the given shorts view
 * model and keeps no state of its own.
 */
package com.lanrezo.online.presentation.shorts.player

import com.lanrezo.online.presentation.shorts.ShortsIntent
import com.lanrezo.online.presentation.shorts.ShortsViewModel

internal class GridToggleMuteAction(
    private val viewModel: ShortsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.handleIntent(ShortsIntent.ToggleIsMuted)
    }
}
