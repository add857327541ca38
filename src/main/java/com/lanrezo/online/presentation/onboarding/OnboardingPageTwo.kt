/*
 * Builds the second onboarding page, where the user picks a reading text size or chooses to follow
 * the device's own settings. The caller owns two pieces of state: the checkbox flag and the chosen
 * size as an integer. OnboardingPageTwo reads both to draw a preview row and the size options.
 * OnBoardingTextSizes lists the sizes from OnboardingTextConfig and reports each tap upward, and
 * GridItemText draws one tappable tile. Tapping a size stores its integer value and clears the
 * device-settings flag, while the checkbox row only flips that flag.
 */
package com.lanrezo.online.presentation.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getTdp
import com.lanrezo.online.presentation.utils.selected

/**
 * Both parameters are state objects owned by the caller, so writes made here recompose the caller
 * and any other reader of the same state.
 */
@Composable
fun OnboardingPageTwo(
    settingsCheckedState: MutableState<Boolean>,
    currentSelection: MutableIntState
) {
    val pagePadding = dimensionResource(R.dimen.compose_page_padding)
    val grid2_5 = dimensionResource(R.dimen.grid_2_5)
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = pagePadding, top = grid2_5, end = pagePadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.onboarding_adjust),
            modifier = Modifier
                .fillMaxWidth()
                .testTag("onboarding_page_title2"),
            color = getAttrColor(R.attr.w10),
            fontSize = getTdp(20),
            fontWeight = FontWeight.Bold,
            fontFamily = interFontFamily,
            textAlign = TextAlign.Center
        )
        // A transparent divider serves only as a vertical gap, with the divider thickness
        // (grid_2_5) as its height.
        HorizontalDivider(thickness = grid2_5, color = Color.Transparent)
        OnboardingCenterBox {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(getAttrColor(R.attr.w100))
                    .padding(dimensionResource(R.dimen.grid_2))
                    .width(326.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                Image(
                    modifier = Modifier,
                    painter = painterResource(R.drawable.onboarding_preview),
                    contentDescription = "" )
                // The preview font size follows currentSelection.intValue, so it changes as soon
                // as a size tile is tapped. It keeps the last picked value even while the
                // device-settings box is checked.
                Text(
                    text = stringResource(R.string.onboarding_preview),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(R.dimen.grid_2)),
                    color = getAttrColor(R.attr.w10),
                    fontSize = getTdp(currentSelection.intValue),
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily,
                )
            }

        }
        // This is another transparent spacer, this time sized by the page padding instead of
        // grid_2_5.
        HorizontalDivider(thickness = pagePadding, color = Color.Transparent)
        val configuration = LocalConfiguration.current
        // The options section scales with screen height. On an 800dp-tall screen it gets 100dp,
        // plus the fixed onboarding_selection_text_height for the labels under the tiles.
        val sectionHeight = configuration.screenHeightDp.dp / 8
        Column(
            modifier = Modifier.height(sectionHeight + dimensionResource(R.dimen.onboarding_selection_text_height)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Picking a size stores it and unchecks device settings, so a tap on a dimmed tile
                // both selects it and removes the overlay. The overlay sets no click handler, so
                // taps reach the tiles beneath it.
                OnBoardingTextSizes(useDeviceSettings = settingsCheckedState.value) {
                    currentSelection.intValue = it
                    settingsCheckedState.value = false
                }
                // Translucent overlay over the size options while device settings are in use
                Box(
                    modifier = if(settingsCheckedState.value) Modifier
                        .background(color = getAttrColor(R.attr.w96).copy(alpha = 0.4f))
                        .fillMaxWidth()
                        .height(100.dp) else
                        Modifier.fillMaxWidth())
            }
            // The whole row is clickable, so tapping the label toggles the flag just as the
            // checkbox does.
            Row(
                modifier = Modifier
                    .clickable(
                        onClick = { settingsCheckedState.value = !settingsCheckedState.value }
                    )
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .height(40.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the checked box, checked border and unchecked border colours are replaced;
                // every other checkbox colour stays at its CheckboxDefaults value.
                val colors = CheckboxDefaults.colors().copy(
                    checkedBoxColor =  getAttrColor(R.attr.home_blue_attr),
                    checkedBorderColor =  getAttrColor(R.attr.home_blue_attr),
                    uncheckedBorderColor =  getAttrColor(R.attr.w40)
                )
                // onCheckedChange ignores the value it receives and inverts the current state
                // instead, which gives the same result for a single tap.
                Checkbox(
                    checked = settingsCheckedState.value,
                    onCheckedChange = { settingsCheckedState.value = !settingsCheckedState.value },
                    colors = colors,
                )
                // The label turns blue while device settings are in use, matching the checked box.
                Text(
                    text = stringResource(R.string.use_device_settings),
                    color = if (settingsCheckedState.value) getAttrColor(R.attr.home_blue_attr) else getAttrColor(R.attr.w10),
                    fontSize = getTdp(12),
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily
                )
            }
        }
    }
}

/**
 * Keeps its own remembered selection instead of reading the caller's currentSelection, so the
 * highlighted tile and the caller's size stay in step only through the callback. rememberSaveable
 * keeps the highlight across configuration changes such as rotation.
 */
@Composable
fun OnBoardingTextSizes(useDeviceSettings: Boolean, callback: (Int) -> Unit) {
    // Keys are string resource ids, used both as labels and in test tags; values are text sizes.
    // Tiles appear left to right in the map's iteration order.
    val sizes = OnboardingTextConfig.linkedHashMap
    val selectedKey = rememberSaveable {
        mutableIntStateOf(OnboardingTextConfig.defaultKetStringResource)
    }
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Every tile gets weight 1f, so the row width is split evenly among however many entries
        // the map holds.
        sizes.forEach { entry ->
            val isSelected = selectedKey.intValue == entry.key && !useDeviceSettings

            Box(
                modifier = Modifier
                    .weight(1f)
                    .testTag(selected(stringResource(entry.key), isSelected)),
                contentAlignment = Alignment.TopStart
            ) {

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The size is looked up by the entry's own key; 0.sp is used only if that
                    // lookup yields null.
                    val textSize = sizes[entry.key] ?: 0.sp
                    GridItemText(
                        useDeviceSettings,
                        textSize,
                        isSelected,
                    ) {
                        selectedKey.intValue = entry.key
                        // The size reaches the caller in whole units, because value.toInt()
                        // truncates: 18.5.sp would arrive as 18.
                        callback(textSize.value.toInt())
                    }
                    // The label stays grey in every state; only its weight changes, becoming
                    // SemiBold for the selected tile.
                    Text(
                        text = stringResource(id = entry.key),
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.grid_2)),
                        color = getAttrColor(R.attr.w40),
                        fontSize = getTdp(12),
                        fontWeight = if (isSelected) FontWeight.SemiBold
                            else FontWeight.Normal,
                        fontFamily = interFontFamily,
                        textAlign = TextAlign.Center
                    )
                }

                // The tick sits in the Box's top-start corner and is shifted 8dp up and left so it
                // overlaps the tile's corner. The white circle behind it sets it apart from the
                // tile.
                if (isSelected) {
                    Icon(
                        painter = painterResource(id = R.drawable.layout_tick),
                        contentDescription = "Selected",
                        tint = getAttrColor(R.attr.colorIconHomeBlueBase),
                        modifier = Modifier
                            .offset(x = -8.dp, y = -8.dp)
                            .background(
                                color = getAttrColor(R.attr.colorIconNeutralWhite),
                                shape = androidx.compose.foundation.shape.CircleShape
                            )
                    )
                }
            }
        }
    }
}

/**
 * Draws one rounded tile showing a sample glyph at the given size. The highlight appears only when
 * the tile is selected and device settings are off; a tap simply runs the callback.
 */
@Composable
fun GridItemText(
    useDeviceSettings: Boolean,
    textSize: TextUnit,
    selected: Boolean,
    callback: () -> Unit
) {
    val rowHeight = dimensionResource(R.dimen.onboarding_text_row_height)
    // Both width and colour fall back to zero and transparent, so the modifier chain is the same
    // in every state and only these two values change.
    val border = if (!useDeviceSettings && selected) 1f.dp else 0f.dp
    val borderColor = if (!useDeviceSettings && selected) getAttrColor(R.attr.home_blue_attr) else Color.Transparent
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(rowHeight)
            .clickable(onClick = callback)
            .border(
                border,
                borderColor,
            shape = RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .background(getAttrColor(R.attr.w100))
            .wrapContentHeight(),
        contentAlignment = Alignment.Center,
    ) {
        // The sample is drawn at textSize converted to an Int before getTdp, the same truncation
        // the callback applies, so the tile shows the same whole size the caller receives.
        Text(
            text = stringResource(R.string.Aa),
            modifier = Modifier
                .wrapContentHeight(),
            color = getAttrColor(R.attr.w40),
            fontSize = getTdp(textSize.value.toInt()),
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            fontFamily = interFontFamily
        )
    }
}
