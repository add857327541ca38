/*
 * Draws a horizontally scrollable row of tabs, one for each subchannel, inside the app theme. The
 * selected position lives in a MutableIntState that the caller also holds. A tap writes the new
 * index into that state and then calls onSelect. The selected tab is filled with the given colour
 * and shows white text, while every other tab stays transparent, with a thin neutral border and
 * dark text.
 */
package com.lanrezo.online.presentation.home.generics

import androidx.annotation.ColorInt
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.Subchannel
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.ui.theme.AppTheme

/**
 * The color parameter is a packed ARGB int and is used only as the selected tab's fill. The
 * selection index is a position in subchannels, so the caller's list order decides what each index
 * means.
 */
@Composable
fun SubchannelTabsComposable(
    @ColorInt color: Int,
    subchannels: List<Subchannel>,
    selection: MutableIntState,
    onSelect: (index: Int) -> Unit
) {
    AppTheme {
        // The selected index is read from the shared state, so any write to it, from a tap or from
        // the caller, recomposes the row.
        PrimaryScrollableTabRow(
            selectedTabIndex = selection.intValue,
            edgePadding = 12.dp,
            // The selected tab is marked by its own background instead of an indicator
            indicator = {}
        ) {
            subchannels.forEachIndexed { index, item ->
                val isSelected = index == selection.intValue
                Tab(
                    selected = isSelected,
                    onClick = {
                        selection.intValue = index
                        onSelect(index)
                    },
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 8.dp),
                ) {
                    val shape = RoundedCornerShape(8.dp)
                    // Background and border come before the inner padding, so the fill and outline
                    // cover the padding area too, at a minimum size of 82 by 36 dp.
                    val modifier = Modifier
                        .widthIn(min = 82.dp)
                        .heightIn(min = 36.dp)
                        .background(
                            color = if (isSelected) Color(color) else Color.Transparent,
                            shape = shape
                        )
                        .then(
                            when {
                                // An empty Modifier leaves the chain unchanged, so the selected
                                // tab has no outline.
                                isSelected -> Modifier
                                else -> Modifier.border(
                                    border = BorderStroke(
                                        width = 1.dp,
                                        color = getAttrColor(R.attr.colorBorderNeutralLight)
                                    ),
                                    shape = shape
                                )
                            }
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                    // Each text colour is paired with its background: white on the coloured fill,
                    // dark on the transparent one.
                    val textColor = when {
                        isSelected -> getAttrColor(R.attr.colorTextNeutralWhite)
                        else -> getAttrColor(R.attr.colorTextNeutralDark)
                    }
                    Box(
                        modifier = modifier,
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = item.title,
                            color = textColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = interFontFamily
                        )
                    }
                }
            }
        }
    }
}
