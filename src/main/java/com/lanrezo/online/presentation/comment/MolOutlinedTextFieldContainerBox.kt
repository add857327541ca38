/*
 * Draws the outlined container behind a text field by passing its stored enabled flag, error flag,
 * interaction source, colours and shape to Material 3's OutlinedTextFieldDefaults.ContainerBox.
 * The border and fill therefore follow the interaction source's focus state and the isError flag.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

@Suppress("COMPOSABLE_FUNCTION_RETURN_TYPE")
internal class MolOutlinedTextFieldContainerBox(private val enabled: @ParameterName(name = "enabled") Boolean, private val isError: @ParameterName(
    name = "isError"
) Boolean, private val interactionSource: @ParameterName(
    name = "interactionSource"
) MutableInteractionSource, private val colors: @ParameterName(
    name = "colors"
) TextFieldColors, private val shape: @ParameterName(
    name = "shape"
) Shape) {
    @Suppress("ComposableNamingLowercase")
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // ContainerBox is marked experimental in Material 3, which is why invoke carries the
        // opt-in. The colour for the current enabled, error and focus state is picked inside that
        // call from the given TextFieldColors.
        OutlinedTextFieldDefaults.ContainerBox(
            enabled = enabled,
            isError = isError,
            interactionSource = interactionSource,
            colors = colors,
            shape = shape
        )
    }
}
