/*
 * Renders the app's bottom navigation bar from a view model's list of tabs.
 * BottomNavigationComposable reads BottomNavigationViewModel.uiState and skips tabs whose visible
 * flag is false. It passes each remaining BottomTab to MOLNavigationBarItem and sends that item's
 * clicks to viewModel.tabSelected. MOLNavigationBarItem holds no state of its own: its top border,
 * icon tint, title colour and weight, and badge dot all come from the tab's selected and badge
 * fields. A tab's look therefore changes only when the view model exposes new tab data.
 */
package com.lanrezo.online.presentation.home

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanrezo.online.R
import com.lanrezo.online.presentation.home.viewmodels.BottomNavigationViewModel
import com.lanrezo.online.presentation.home.viewmodels.BottomTab
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.ui.theme.AppTheme

/**
 * Top-level composable for the app's bottom navigation bar.
 *
 * Manages the collection of `BottomNavigationViewModel` UI state and renders a
 * `NavigationBar` with a divider and a row of bottom tab items. Content inset
 * handling is applied depending on the Android SDK version.
 *
 * @see BottomNavigationViewModel.uiState
 * @see BottomTab
 */
@Composable
fun BottomNavigationComposable() {

    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so every
    // recomposition reads the same view model and tab list.
    val viewModel: BottomNavigationViewModel = viewModel()

    // Bottom inset: fixed on API 29, taken from the navigation bar insets otherwise.
    val bottomPadding = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
        // The chosen inset is added to channel_bottom_nav_height below, so the bar grows by
        // exactly this amount and its tab row keeps the dimen height above it.
        56. dp
    }
    else {
        // asPaddingValues resolves the inset in dp for the current density; when no navigation bar
        // inset is reported this is 0 dp and the bar keeps only its dimen height.
        WindowInsets.navigationBars
            .asPaddingValues()
            .calculateBottomPadding()
    }

    AppTheme {

        // A tonalElevation of 0 dp stops Material 3 from tinting the container colour as an
        // elevated surface.
        NavigationBar(
            modifier = Modifier.height(
                dimensionResource(id = R.dimen.channel_bottom_nav_height) +
                        bottomPadding
            ),
            tonalElevation = 0.dp,
        ) {
            // Draw a thin divider at the top of the navigation bar.
            val dividerColor = getAttrColor(R.attr.composeDivider)
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .drawBehind {
                        // density is the DrawScope's pixels per dp, so the line is one dp thick
                        // and centred one dp below the top edge; at density 3 it is drawn at y = 3
                        // px with a 3 px stroke, covering y = 1.5 to 4.5 px.
                        drawLine(
                            color = dividerColor,
                            start = Offset(x = 0f, y = density),
                            end = Offset(x = size.width, y = density),
                            strokeWidth = density
                        )
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // Tabs are drawn in list order, and each visible tab takes an equal share of the
                // row through weight(1f) in MOLNavigationBarItem; with four visible tabs, each
                // gets a quarter of the width.
                viewModel.uiState.forEach { bottomTab ->
                    // Render only tabs marked visible in the view model.
                    if (bottomTab.visible) {
                        // The lambda captures bottomTab.tab, so the view model receives the tab
                        // identifier rather than the whole BottomTab.
                        MOLNavigationBarItem(
                            onClick = {
                                viewModel.tabSelected(bottomTab.tab)
                            },
                            tab = bottomTab
                        )
                    }
                }
            }
        }
    }
}

/**
 * Must be called inside a Row because it uses RowScope.weight and align; it reports taps only
 * through onClick and never changes the tab itself.
 */
@Composable
fun RowScope.MOLNavigationBarItem(
    onClick: () -> Unit,
    tab: BottomTab
) {

    val tabSelected = tab.selected

    Box(
        modifier = Modifier
            .weight(1f)
            .align(Alignment.Top),
        contentAlignment = Alignment.Center
    ) {
        // The button has a fixed 53 dp height, no content padding and a rectangular shape, so its
        // pressed ripple is a flat rectangle around the stacked content.
        TextButton(
            onClick = onClick,
            modifier = Modifier.height(53.dp),
            shape = RectangleShape,
            contentPadding = PaddingValues(0.dp)) {

            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Selected tab: coloured top border; unselected: transparent line keeps the layout.
                    val borderColor = if (tabSelected) {
                        getAttrColor(R.attr.colorBorderHomeBlueBase)
                    } else {
                        Color.Transparent
                    }
                    HorizontalDivider(
                        modifier = Modifier.width(52.dp),
                        thickness = 3.dp, color = borderColor
                    )

                    val iconColor = if (tabSelected) {
                        getAttrColor(R.attr.colorIconHomeBlueBase)
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                    // tab.icon is a drawable resource id; the 22 dp icon height plus 5 dp and 4 dp
                    // padding gives a 31 dp band below the 3 dp border.
                    Icon(
                        painter = painterResource(tab.icon),
                        contentDescription = tab.title,
                        modifier = Modifier
                            .padding(top = 5.dp, bottom = 4.dp)
                            .height(22.dp),
                        tint = iconColor
                    )

                    val titleColor = if (tabSelected) {
                        getAttrColor(R.attr.colorTextHomeBlueBase)
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                    // takeIf returns null for an unselected tab, so the elvis operator picks
                    // weight 590, between Medium (500) and SemiBold (600); a selected tab gets
                    // Bold (700).
                    Text(
                        tab.title,
                        color = titleColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold.takeIf { tabSelected } ?: FontWeight(590),
                        lineHeight = 13.sp
                    )
                    // Fill the remaining vertical space below the title.
                    Spacer(modifier = Modifier.weight(1f))
                }

                // Render the badge dot when set; the offset adjusts its horizontal position per tab.
                if (tab.badge) {
                    // The dot is drawn after the Column in the same Box, so it sits on top of the
                    // icon. Padding comes before size, background and border, so the space stays
                    // outside the circle and the white ring is drawn over the red fill. A
                    // badgeOffset of 12 dp places the 10 dp dot 12 dp in from the right edge and 6
                    // dp from the top.
                    Box(
                        modifier = Modifier
                            .padding(
                                top = 6.dp,
                                end = tab.badgeOffset
                            )
                            .size(10.dp)
                            .background(getAttrColor(R.attr.colorIconShowbizRedBase), CircleShape)
                            .border(
                                1.dp,
                                getAttrColor(R.attr.colorBorderNeutralWhite),
                                CircleShape
                            )
                            .align(Alignment.TopEnd)
                    )
                }

            }
        }
    }
}

@Composable
@Preview(showBackground = true)
fun NavigationComposable_preview() {

    // The preview builds the full bar, including the viewModel() lookup, on a shown background.
    BottomNavigationComposable()
}
