/*
 * Builds one dropdown menu item per label in values, placed inside the caller's column. Clicking
 * an item passes its index to onChange and then sets expanded to false, so the caller's menu
 * closes after the choice is reported. The icons array switches the layout. When it is empty, each
 * row shows only the label. Otherwise each row has a leading tick slot, then the label, then a
 * trailing icon pushed to the far end.
 */
package com.lanrezo.online.presentation.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * When icons is not empty, it must have at least as many entries as values, because icons[index]
 * is read for every label. If selection matches no index, no row is ticked.
 */
@Composable
internal fun ColumnScope.SettingsPickerDropdownContent(
    values: Array<String>,
    onChange: (Int) -> Unit,
    expanded: MutableState<Boolean>,
    icons: Array<Int>,
    selection: Int
) {
    values.forEachIndexed { index, text ->
        DropdownMenuItem(
            text = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (icons.isNotEmpty()) {
                        // Only the item whose index equals selection gets the tick; for example,
                        // selection 1 with three values ticks the second row.
                        if (selection == index) {
                            Image(
                                painter =
                                painterResource(R.drawable.layout_tick),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp)
                            )
                        } else {
                            // An empty box of the same 24dp size keeps unticked labels aligned
                            // with the ticked one.
                            Box(modifier = Modifier.size(24.dp))
                        }

                        Spacer(modifier = Modifier.width(12.dp))
                    }

                    // The font size takes the numeric value of the dimension resource and
                    // reinterprets it as sp.
                    Text(
                        text = text,
                        fontSize = dimensionResource(id = R.dimen.settings_label_size).value.sp
                    )

                    if (icons.isNotEmpty()) {
                        // The weighted spacer takes all leftover width in the row, pushing the
                        // icon to the end.
                        Spacer(modifier = Modifier.weight(1f))
                        Icon(
                            painterResource(icons[index]),
                            text,
                            tint = Color.Unspecified,
                            modifier = Modifier
                                .size(48.dp)
                                .padding(start = 12.dp, top = 4.dp, bottom = 4.dp)
                        )
                    }
                }
            },
            colors = MenuItemColors(
                textColor = LocalFigmaColors.current.textNeutralGreyDark,
                leadingIconColor = Color.Unspecified,
                trailingIconColor = Color.Unspecified,
                disabledTextColor = Color.Unspecified,
                disabledLeadingIconColor = Color.Unspecified,
                disabledTrailingIconColor = Color.Unspecified
            ),
            onClick = {
                onChange(index)
                expanded.value = false
            },
        )
    }
}
