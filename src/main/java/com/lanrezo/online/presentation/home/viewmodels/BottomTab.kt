/*
 * Describes one bottom navigation item: type, label, drawable id, selection, visibility and badge,
 * offset 14dp by default.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class BottomTab(
    val tab: HomeTabType,
    val title: String,
    val icon: Int,
    val selected: Boolean,
    val visible: Boolean = true,
    val badge: Boolean = false,
    val badgeOffset: Dp = 14F.dp
)
