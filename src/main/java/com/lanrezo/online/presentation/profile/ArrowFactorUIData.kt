/*
 * Groups a text colour, a border width and a container colour into one styling value.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.ui.unit.Dp

data class ArrowFactorUIData(
    val textColor: Int,
    val borderWidth: Dp,
    val containerColor: Int,
)
