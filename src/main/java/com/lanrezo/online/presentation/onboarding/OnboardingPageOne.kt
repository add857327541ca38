/*
 * Renders the first onboarding page, where the user picks between a dynamic and a compact layout.
 * The choice lives in one MutableState<Boolean> owned by the caller: true means dynamic, false
 * means compact. The page reads that state to pick the large centre preview and the two small
 * preview tiles. Each tile's click writes true or false back, which recomposes every part that
 * reads it. The drawables come from three plain helper functions keyed on the selection and a
 * tablet flag, while OnboardingSmallLayoutBox and OnBoardingSelectionText hold no state and only
 * render what the parent passes them.
 */
package com.lanrezo.online.presentation.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getTdp
import com.lanrezo.online.presentation.utils.selected

@Composable
fun OnboardingPageOne(
    isDynamicLayoutSelected: MutableState<Boolean>
) {
    // The same dimension sets the side padding, the spacer below the centre preview and the gap
    // between the two columns, so changing it moves all three.
    val horizontalPadding = dimensionResource(id = R.dimen.compose_page_padding)
    // The tablet flag comes from a boolean resource, so resource qualifiers decide it per device
    // configuration; here it only changes which drawables are chosen.
    val isTablet = booleanResource(id = R.bool.isTablet)

    Column(
        modifier = Modifier
            .padding(
                start = horizontalPadding,
                end = horizontalPadding,
                top = dimensionResource(id = R.dimen.grid_2_5),
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("onboarding_page_title1"),
            text = stringResource(id = R.string.onboarding_choose),
            color = getAttrColor(R.attr.w10),
            fontSize = getTdp(id = 20),
            fontWeight = FontWeight.Bold,
            fontFamily = interFontFamily,
            textAlign = TextAlign.Center
        )

        // A transparent divider serves as a fixed-height spacer of grid_2_5 between the title and
        // the preview.
        HorizontalDivider(
            color = Color.Transparent,
            thickness = dimensionResource(id = R.dimen.grid_2_5)
        )

        // The centre image follows the current selection, for example dynamic on a phone gives
        // dynamic_large and compact on a tablet gives tablet_compact_large.
        OnboardingCenterBox(
            content = {
                Image(
                    painter = painterResource(
                        id = getCenterImage(
                            isDynamicSelected = isDynamicLayoutSelected.value,
                            isTablet = isTablet
                        )
                    ),
                    contentDescription = ""
                )
            }
        )

        HorizontalDivider(
            color = Color.Transparent,
            thickness = horizontalPadding
        )

        // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height, which gives
        // the transparent VerticalDivider a bounded height to fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both columns use weight 1f, so they split the width left after the divider equally;
            // the test tag is built by selected from a base name and this column's selection flag.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .testTag(
                        selected(
                            "layout_dynamic",
                            isDynamicLayoutSelected.value
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The lambda is remembered per state object, so it is rebuilt only when a
                // different MutableState is passed in; it sets the shared state to dynamic.
                val onDynamicSelect = remember(isDynamicLayoutSelected) {
                    {
                        isDynamicLayoutSelected.value = true
                    }
                }

                OnboardingSmallLayoutBox(
                    isSelected = isDynamicLayoutSelected.value,
                    imageRes = getSmallDynamicImage(isDynamicLayoutSelected.value, isTablet),
                    callback = onDynamicSelect
                )

                OnBoardingSelectionText(
                    isSelected = isDynamicLayoutSelected.value,
                    textId = R.string.settings_layout_dynamic
                )
            }

            VerticalDivider(
                color = Color.Transparent,
                thickness = horizontalPadding,
            )

            // This column mirrors the dynamic one with the flag negated, so exactly one of the two
            // tiles counts as selected at any time.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .testTag(
                        selected(
                            "layout_compact",
                            !isDynamicLayoutSelected.value
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Sets the shared state to compact; the dynamic column reads the same state and
                // switches to its unselected look.
                val onCompactSelect = remember(isDynamicLayoutSelected) {
                    {
                        isDynamicLayoutSelected.value = false
                    }
                }

                OnboardingSmallLayoutBox(
                    isSelected = !isDynamicLayoutSelected.value,
                    imageRes = getSmallCompactImage(isDynamicLayoutSelected.value, isTablet),
                    callback = onCompactSelect
                )

                OnBoardingSelectionText(
                    isSelected = !isDynamicLayoutSelected.value,
                    textId = R.string.settings_layout_compact
                )
            }
        }
    }
}

/**
 * Draws one clickable preview tile whose height is an eighth of the screen height in dp, for
 * example 100dp on an 800dp-tall screen. When selected, it gets a 1dp blue rounded border and a
 * tick icon in the top-start corner.
 */
@Composable
fun OnboardingSmallLayoutBox(
    isSelected: Boolean,
    @DrawableRes imageRes: Int,
    callback: () -> Unit
) {
    // The preview box takes an eighth of the screen height
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp / 8
    val height = screenHeight

    // An unselected tile draws a zero-width transparent border, so no outline shows.
    val borderWidth = if (isSelected) 1.dp else 0.dp
    val borderColor =
        if (isSelected) getAttrColor(R.attr.home_blue_attr) else Color.Transparent
    val borderShape = RoundedCornerShape(10.dp)

    // Click handling comes first, so the whole rounded area responds. The clip sits before the
    // background so the fill follows the rounded corners. The padding comes last so it insets only
    // the tick and the image, not the background.
    Box(
        modifier = Modifier
            .clickable(onClick = callback)
            .border(
                width = borderWidth,
                color = borderColor,
                shape = borderShape
            )
            .clip(borderShape)
            .background(getAttrColor(R.attr.w100))
            .fillMaxWidth()
            .height(height)
            .padding(dimensionResource(id = R.dimen.grid_2))
    ) {
        if (isSelected) {
            Icon(
                painter = painterResource(id = R.drawable.layout_tick),
                contentDescription = "",
                modifier = Modifier.align(Alignment.TopStart),
                tint = getAttrColor(R.attr.home_blue_attr)
            )
        }

        // The image is drawn after the tick, so it sits above the tick wherever the two overlap.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = "",
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Composable
fun OnBoardingSelectionText(
    isSelected: Boolean,
    @StringRes textId: Int
) {
    // The label box has a fixed height from a dimension resource, so both columns line up whatever
    // the text. The top padding is taken from inside that height.
    Box(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen.onboarding_selection_text_height))
            .fillMaxWidth()
            .padding(top = dimensionResource(id = R.dimen.grid_2_5))
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = textId),
            color = if (isSelected) {
                getAttrColor(R.attr.w10)
            } else {
                getAttrColor(R.attr.w40)
            },
            fontSize = getTdp(id = 13),
            fontFamily = interFontFamily,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Maps the two flags to one of four large drawables, with selection choosing dynamic or compact
 * and isTablet choosing the tablet variant.
 */
@DrawableRes
fun getCenterImage(
    isDynamicSelected: Boolean,
    isTablet: Boolean
): Int {
    return when (isDynamicSelected) {
        true -> {
            when (isTablet) {
                true -> R.drawable.tablet_dynamic_large
                else -> R.drawable.dynamic_large
            }
        }

        else -> {
            when (isTablet) {
                true -> R.drawable.tablet_compact_large
                else -> R.drawable.compact_large
            }
        }
    }
}

/**
 * Returns the selected look of the dynamic tile when dynamic is chosen, for example true with a
 * phone gives dynamic_small_selected.
 */
@DrawableRes
fun getSmallDynamicImage(isDynamicSelected: Boolean, isTablet: Boolean): Int {
    return when (isDynamicSelected) {
        true -> {
            when (isTablet) {
                true -> R.drawable.tablet_dynamic_selected
                else -> R.drawable.dynamic_small_selected
            }
        }

        else -> {
            when (isTablet) {
                true -> R.drawable.tablet_dynamic_non_selected
                else -> R.drawable.dynamic_small_non_selected
            }
        }
    }
}

/**
 * Takes the raw dynamic flag, not a negated one, so true returns the non-selected compact image
 * and false on a tablet gives tablet_compact_selected.
 */
@DrawableRes
fun getSmallCompactImage(isDynamicSelected: Boolean, isTablet: Boolean): Int {
    return when (isDynamicSelected) {
        true -> {
            when (isTablet) {
                true -> R.drawable.tablet_compact_non_selected
                else -> R.drawable.compact_small_non_selected
            }
        }

        else -> {
            when (isTablet) {
                true -> R.drawable.tablet_compact_selected
                else -> R.drawable.compact_small_selected
            }
        }
    }
}
