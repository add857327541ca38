/*
 * Provides two Modifier helpers. One applies a modifier only when a value is present. The other
 * lays a composable out normally and then, after a delay, collapses it to zero size.
 */
package com.lanrezo.online.presentation.utils.composefunctions

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.layout
import kotlinx.coroutines.delay

/**
 * Applies [modifier] with the given [value] to this [Modifier] if [value] is not null,
 * otherwise returns this [Modifier] unchanged.
 */
fun <T> Modifier.applyIfNotNull(
    value: T?,
    modifier: Modifier.(T) -> Modifier
): Modifier {
    return if (value != null) this.modifier(value) else this
}

/**
 * composed gives each element its own remembered flag. The LaunchedEffect is keyed on Unit, so it
 * runs once while the element stays in composition. The element therefore collapses once and stays
 * collapsed until it leaves composition and enters again.
 */
fun Modifier.makeGoneAfter(milliSeconds: Long) = composed {
    val state = remember {
        mutableStateOf(true)
    }

    LaunchedEffect(key1 = Unit, block = {
        delay(milliSeconds)
        state.value = false
    })

    // The layout block reads state.value, so flipping the flag triggers a new layout pass. Once
    // the flag is false, the child is neither measured nor placed.
    Modifier.layout { measurable, constraints ->

        if (state.value) {
            val placeable = measurable.measure(constraints)
            layout(placeable.width, placeable.height) {
                placeable.placeRelative(0, 0)
            }
        } else {
            layout(0, 0) {

            }
        }
    }
}
