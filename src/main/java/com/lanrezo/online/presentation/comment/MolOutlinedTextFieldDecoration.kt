/*
 * Produces the decorationBox content for the basic outlined field. It captures the label,
 * placeholder, icons, prefix, suffix, supporting text, colours, padding and shape. When invoked
 * with the inner text field, it lays them all out through OutlinedTextFieldDefaults.DecorationBox.
 * The container slot is filled by a MolOutlinedTextFieldContainerBox built from the same enabled,
 * isError, interactionSource, colors and shape values, so the outline and the rest of the
 * decoration always react to the same state.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.VisualTransformation

@Suppress("COMPOSABLE_FUNCTION_RETURN_TYPE", "ComposableNamingFactory")
internal class MolOutlinedTextFieldDecoration(
    value: @ParameterName(name = "value") String,
    enabled: @ParameterName(name = "enabled") Boolean,
    singleLine: @ParameterName(name = "singleLine") Boolean,
    visualTransformation: @ParameterName(
        name = "visualTransformation"
    ) VisualTransformation,
    interactionSource: @ParameterName(
        name = "interactionSource"
    ) MutableInteractionSource,
    isError: @ParameterName(name = "isError") Boolean,
    label: @ParameterName(name = "label") (@Composable () -> Unit)?,
    placeholder: @ParameterName(name = "placeholder") (@Composable () -> Unit)?,
    leadingIcon: @ParameterName(name = "leadingIcon") (@Composable () -> Unit)?,
    trailingIcon: @ParameterName(name = "trailingIcon") (@Composable () -> Unit)?,
    prefix: @ParameterName(name = "prefix") (@Composable () -> Unit)?,
    suffix: @ParameterName(name = "suffix") (@Composable () -> Unit)?,
    supportingText: @ParameterName(
        name = "supportingText"
    ) (@Composable () -> Unit)?,
    colors: @ParameterName(name = "colors") TextFieldColors,
    innerPaddingValues: @ParameterName(
        name = "innerPaddingValues"
    ) PaddingValues,
    shape: @ParameterName(name = "shape") Shape
) {
    /**
     * The value is not edited here. DecorationBox runs it through visualTransformation and checks
     * the result for emptiness to decide whether the label floats and whether the placeholder
     * shows.
     */
    private val value: String
    private val enabled: Boolean
    private val singleLine: Boolean
    private val visualTransformation: VisualTransformation
    /**
     * This must be the instance BasicTextField uses, or focus changes will not restyle the label,
     * icons and outline.
     */
    private val interactionSource: MutableInteractionSource
    private val isError: Boolean
    private val label: (@Composable () -> Unit)?
    private val placeholder: (@Composable () -> Unit)?
    private val leadingIcon: (@Composable () -> Unit)?
    private val trailingIcon: (@Composable () -> Unit)?
    private val prefix: (@Composable () -> Unit)?
    private val suffix: (@Composable () -> Unit)?
    private val supportingText: (@Composable () -> Unit)?
    private val colors: TextFieldColors
    /**
     * The padding is renamed to contentPadding when passed to DecorationBox, and it controls the
     * inset of the text and placeholder from the outline.
     */
    private val innerPaddingValues: PaddingValues
    /**
     * The shape is used only for the container lambda, since DecorationBox takes no shape
     * parameter of its own.
     */
    private val shape: Shape

    /**
     * Each field is assigned once from its constructor parameter, with no checks or defaults.
     */
    init {
        this.value = value
        this.enabled = enabled
        this.singleLine = singleLine
        this.visualTransformation = visualTransformation
        this.interactionSource = interactionSource
        this.isError = isError
        this.label = label
        this.placeholder = placeholder
        this.leadingIcon = leadingIcon
        this.trailingIcon = trailingIcon
        this.prefix = prefix
        this.suffix = suffix
        this.supportingText = supportingText
        this.colors = colors
        this.innerPaddingValues = innerPaddingValues
        this.shape = shape
    }

    /**
     * innerTextField is the editable text composable that BasicTextField supplies to its
     * decorationBox. DecorationBox places it among the label, icons and affixes.
     */
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // The container lambda builds a new container box on each composition and calls it at
        // once. Its positional arguments follow the constructor's order: enabled, isError,
        // interactionSource, colors, then shape.
        OutlinedTextFieldDefaults.DecorationBox(
            value = this.value,
            innerTextField = innerTextField,
            enabled = this.enabled,
            singleLine = this.singleLine,
            visualTransformation = this.visualTransformation,
            interactionSource = this.interactionSource,
            isError = this.isError,
            label = this.label,
            placeholder = this.placeholder,
            leadingIcon = this.leadingIcon,
            trailingIcon = this.trailingIcon,
            prefix = this.prefix,
            suffix = this.suffix,
            supportingText = this.supportingText,
            colors = this.colors,
            contentPadding = this.innerPaddingValues,
            container = {
                MolOutlinedTextFieldContainerBox(
                    enabled,
                    isError,
                    interactionSource,
                    colors,
                    shape
                )()
            })
    }
}
