/*
 * Holds the parts of a home screen top bar: an optional whole custom bar that receives a Boolean,
 * title content, and a list of actions.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.runtime.Composable

data class TopBar(
    val customTopBar: (@Composable (Boolean) -> Unit)? = null,
    val toolbarTitleContent: (@Composable () -> Unit) = {},
    val listActions: List<ActionType> = listOf(),
)
