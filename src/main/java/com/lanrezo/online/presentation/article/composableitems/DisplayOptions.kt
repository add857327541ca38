/*
 * Shows a dialog with a theme switch and a brightness slider, and reports each change to the
 * caller through callbacks. DisplayOptionsDialog only decides whether the dialog is shown and
 * closes it when dismissed. DisplayOptionsContent draws the controls and keeps the slider position
 * in its own remembered state. The caller shares visibility through the MutableState it passes in,
 * so setting that state to true is what opens the dialog.
 */
package com.lanrezo.online.presentation.article.composableitems

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.lanrezo.online.ui.theme.LocalFigmaColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DisplayOptionsDialog(
    openAlertDialog: MutableState<Boolean>,
    defaultChecked: Boolean,
    isDarkMode: (Boolean) -> Unit,
    brightnessChanged: (Float) -> Unit,
) {
    // While the flag is false nothing is composed. Dismissing writes false back into the caller's
    // state, which removes the dialog on the next recomposition.
    if (openAlertDialog.value) {
        BasicAlertDialog(
            onDismissRequest = { openAlertDialog.value = false },
            properties = DialogProperties()
        ) {
            DisplayOptionsContent(
                checked = defaultChecked,
                onThemeChanged = isDarkMode,
                brightnessChanged = brightnessChanged
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DisplayOptionsContent(
    checked: Boolean,
    onThemeChanged: (Boolean) -> Unit,
    brightnessChanged: (Float) -> Unit,
) {

    val checkedState = remember { mutableStateOf(checked) }
    Column(
        modifier = Modifier
            .background(
                color = LocalFigmaColors.current.backgroundNeutralLightest
            )
            .padding(16.dp)
    ) {
        Column {
            Text(text = "Theme")
            // The switch shows the caller's checked value, not checkedState, so it moves only when
            // the caller recomposes with the new value it received through onThemeChanged.
            Switch(
                checked = checked,
                onCheckedChange = { isChecked ->
                    checkedState.value = isChecked
                    if (checkedState.value) {
                        onThemeChanged.invoke(true)
                    } else {
                        onThemeChanged.invoke(false)
                    }
                }
            )
        }
        // The slider starts at 0.5, which the label shows as 50%. The position survives
        // recomposition but returns to 0.5 each time the dialog is closed and reopened, because
        // the caller's brightness is never read back.
        val sliderPosition = remember { mutableFloatStateOf(value = 0.5f) }
        Column {
            // toInt truncates, so a position of 0.456 shows as 45%.
            Text(text = "Brightness: ${(sliderPosition.floatValue * 100).toInt()}%")
            // While dragging, brightnessChanged receives every value in 0..1, before the local
            // position updates.
            Slider(
                value = if (sliderPosition.floatValue < 0f) 0.5f else sliderPosition.floatValue,
                onValueChange = {
                    brightnessChanged.invoke(it)
                    sliderPosition.floatValue = it
                },
                thumb = {
                    SliderDefaults.Thumb(interactionSource = remember { MutableInteractionSource() })
                },
                track = { sliderState ->
                    SliderDefaults.Track(sliderState = sliderState)
                },
                valueRange = 0f..1f
            )
        }
    }
}

@Preview
@Composable
private fun DisplayOptionsPreview() {
    // The red background makes the content's own background colour visible in the preview.
    Box(
        modifier = Modifier
            .background(
                color = Color.Red
            )
    ) {
        DisplayOptionsContent(
            checked = false,
            onThemeChanged = {},
            brightnessChanged = {},
        )
    }
}
