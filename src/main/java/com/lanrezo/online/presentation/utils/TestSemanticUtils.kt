/*
 * Builds lowercase tag strings for tabs, adding "_selected" when selected. For example,
 * 3.tab(true) gives "tab_3_selected".
 */
package com.lanrezo.online.presentation.utils

fun String.selected(selected: Boolean) =
    run { if (selected) "${this}_selected" else this }.lowercase()

@JvmName("selectedText")
fun selected(text: String, selected: Boolean) = text.selected(selected)

fun Int.tab(selected: Boolean = false) =
    "tab_$this".selected(selected)

fun String.testTag() =
    "tab_${lowercase()}"
