/*
 * Pairs a tab title string with an integer tabSortType value.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.runtime.Stable

@Stable
data class TabItem(val title: String, val tabSortType: Int)
