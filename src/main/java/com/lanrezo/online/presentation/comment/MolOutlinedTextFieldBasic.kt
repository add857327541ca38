/*
 * Builds an outlined Material 3 text field from Compose's BasicTextField, capturing all
 * configuration at construction and drawing it when invoked. The editing inputs go straight to
 * BasicTextField. The look comes from its decorationBox, which builds a
 * MolOutlinedTextFieldDecoration, and that in turn fills its container slot with a
 * MolOutlinedTextFieldContainerBox. The same interactionSource instance is handed down that whole
 * chain, so focus and press state from typing drive the label and outline. The text is an
 * immutable snapshot, so after onValueChange the caller must create a new instance with the
 * updated string for the edit to appear.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

@Suppress("COMPOSABLE_FUNCTION_RETURN_TYPE")
internal class MolOutlinedTextFieldBasic(
    value: @ParameterName(name = "value") String,
    onValueChange: @ParameterName(
        name = "onValueChange"
    ) Function1<@ParameterName(
        name = "it"
    ) String, Unit>,
    modifier: @ParameterName(name = "modifier") Modifier,
    enabled: @ParameterName(name = "enabled") Boolean,
    readOnly: @ParameterName(name = "readOnly") Boolean,
    textStyle: @ParameterName(name = "textStyle") TextStyle,
    keyboardOptions: @ParameterName(
        name = "keyboardOptions"
    ) KeyboardOptions,
    keyboardActions: @ParameterName(
        name = "keyboardActions"
    ) KeyboardActions,
    singleLine: @ParameterName(name = "singleLine") Boolean,
    maxLines: Int,
    minLines: Int,
    visualTransformation: VisualTransformation,
    interactionSource: MutableInteractionSource,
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
    // Every field is a plain copy of the matching constructor parameter, set once in init. With no
    // defaults, each caller supplies all 24 values.
    private val value: String
    private val onValueChange: Function1<String, Unit>
    private val modifier: Modifier
    private val enabled: Boolean
    private val readOnly: Boolean
    private val textStyle: TextStyle
    private val keyboardOptions: KeyboardOptions
    private val keyboardActions: KeyboardActions
    private val singleLine: Boolean
    // maxLines and minLines reach BasicTextField unchanged, and it rejects a minLines below 1 or
    // above maxLines. When singleLine is true, BasicTextField treats both limits as 1.
    private val maxLines: Int
    private val minLines: Int
    private val visualTransformation: VisualTransformation
    // This one instance feeds both BasicTextField and the decoration. Passing different sources
    // would leave the outline and label unaware of the field's focus.
    private val interactionSource: MutableInteractionSource
    private val isError: Boolean
    // A null slot here is passed down as null, and DecorationBox then lays out nothing for that
    // element.
    private val label: (@Composable () -> Unit)?
    private val placeholder: (@Composable () -> Unit)?
    private val leadingIcon: (@Composable () -> Unit)?
    private val trailingIcon: (@Composable () -> Unit)?
    private val prefix: (@Composable () -> Unit)?
    private val suffix: (@Composable () -> Unit)?
    private val supportingText: (@Composable () -> Unit)?
    private val colors: TextFieldColors
    // This becomes the decoration's contentPadding, the space between the outline and the text.
    private val innerPaddingValues: PaddingValues
    // The shape is not used by BasicTextField itself. It only reaches the container box that draws
    // the outline and fill.
    private val shape: Shape

    init {
        this.value = value
        this.onValueChange = onValueChange
        this.modifier = modifier
        this.enabled = enabled
        this.readOnly = readOnly
        this.textStyle = textStyle
        this.keyboardOptions = keyboardOptions
        this.keyboardActions = keyboardActions
        this.singleLine = singleLine
        this.maxLines = maxLines
        this.minLines = minLines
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

    @Composable
    operator fun invoke() {
        // BasicTextField handles input and draws only the raw text. The decorationBox lambda
        // rebuilds the decoration on every recomposition and passes it innerTextField, the
        // editable text that the decoration positions inside the outlined box.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->
                MolOutlinedTextFieldDecoration(
                    value = value,
                    enabled = enabled,
                    singleLine = singleLine,
                    visualTransformation = visualTransformation,
                    interactionSource = interactionSource,
                    isError = isError,
                    label = label,
                    placeholder = placeholder,
                    leadingIcon = leadingIcon,
                    trailingIcon = trailingIcon,
                    prefix = prefix,
                    suffix = suffix,
                    supportingText = supportingText,
                    colors = colors,
                    innerPaddingValues = innerPaddingValues,
                    shape = shape
                ).invoke(innerTextField)
            }
        )
    }


}
