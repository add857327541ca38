/*
 * Draws the app's bottom navigation bar in Compose, with its tabs and selection held in a shared
 * BottomNavigationViewModel. BottomNavigationComposable works out how much height the system
 * navigation bar needs, stores that height back into the view model, and lays out each visible tab
 * as a MOLNavigationBarItem in one row. A click passes the tab's id to tabSelected, and the tab
 * list that the row renders is read again from the view model. Each item stacks a top indicator,
 * an icon and a label, and can overlay a badge dot.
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanrezo.online.R
import com.lanrezo.online.presentation.home.viewmodels.BottomNavigationViewModel
import com.lanrezo.online.presentation.home.viewmodels.BottomTab
import com.lanrezo.online.presentation.utils.selected
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun BottomNavigationComposable() {
    // viewModel() returns the instance kept by the current ViewModelStoreOwner, so the stored
    // inset outlives each recomposition.
    val bottomNavigationViewModel = viewModel<BottomNavigationViewModel>()
    // The height stored on an earlier pass acts as a floor below. If the live padding is
    // momentarily 0.dp and 48.dp is stored, the bar keeps 48.dp instead of collapsing.
    val bottomInset = bottomNavigationViewModel.inset

    // Android 10 uses a fixed bottom inset instead of the navigation bar padding
    val bottomNavHeight = when (Build.VERSION.SDK_INT) {
        Build.VERSION_CODES.Q -> 56.dp
        else -> maxOf(
            WindowInsets.navigationBars
                .asPaddingValues()
                .calculateBottomPadding(),
            bottomInset,
        )
    }

    // Restarts whenever the computed height changes and writes it back. Off Android 10 the value
    // is a maxOf against the stored one, so the stored inset can only stay the same or grow.
    LaunchedEffect(bottomNavHeight) {
            bottomNavigationViewModel.inset = bottomNavHeight
    }

    AppTheme {
        // The total height is the fixed content height from resources plus the inset. With a 60.dp
        // resource and a 48.dp inset the bar is 108.dp tall, and the tab content keeps the same
        // size.
        NavigationBar(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.channel_bottom_nav_height) + bottomNavHeight),
            tonalElevation = 0.dp,
        ) {
            // Read here because CompositionLocal values need a composable scope, and the
            // drawBehind lambda runs in a DrawScope.
            val borderNeutralLight = LocalFigmaColors.current.borderNeutralLight
            Row(
                modifier = Modifier
                    .testTag("bottom_nav")
                    .fillMaxHeight()
                    .drawBehind {
                        // The line is drawn at y equal to its own width. A stroke is centred on
                        // its y, so this keeps the whole line inside the row's top edge.
                        val stroke = 1.dp.toPx()
                        drawLine(
                            color = borderNeutralLight,
                            start = Offset(0f, stroke),
                            end = Offset(size.width, stroke),
                            strokeWidth = stroke,
                        )
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                val tabs = bottomNavigationViewModel.uiStateBottomNav
                // Hidden tabs are skipped, so only visible tabs split the width. Four visible tabs
                // each get a quarter through weight(1f).
                tabs.forEachIndexed { _, bottomTab ->
                    if (bottomTab.visible) {
                        MOLNavigationBarItem(
                            onClick = { bottomNavigationViewModel.tabSelected(bottomTab.tab) },
                            tab = bottomTab,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Declared on RowScope so that weight and align refer to the enclosing row.
 */
@Composable
fun RowScope.MOLNavigationBarItem(
    onClick: () -> Unit,
    tab: BottomTab,
) {
    val selected = tab.selected
    Box(
        modifier = Modifier
            .weight(1f)
            .align(Alignment.Top)
            .testTag(selected(tab.title, selected)),
        contentAlignment = Alignment.Center,
    ) {
        // The fixed height, rectangular shape and zero padding let the click ripple fill the cell
        // as a plain rectangle.
        TextButton(
            onClick = onClick,
            modifier = Modifier.height(53.dp),
            shape = RectangleShape,
            contentPadding = PaddingValues(0.dp),
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Always laid out and only made transparent when unselected, so selecting a
                    // tab does not shift the icon or label.
                    HorizontalDivider(
                        modifier = Modifier.width(52.dp),
                        thickness = 3.dp,
                        color = if (selected) {
                            LocalFigmaColors.current.borderHomeBlueBase
                        } else {
                            Color.Transparent
                        },
                    )
                    Icon(
                        painter = painterResource(tab.icon),
                        contentDescription = tab.title,
                        modifier = Modifier
                            .padding(top = 5.dp, bottom = 4.dp)
                            .height(22.dp),
                        tint = if (selected) {
                            LocalFigmaColors.current.iconHomeBlueBase
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                    )
                    // Selected labels use weight 700 against 590 otherwise, along with the
                    // highlight colour.
                    Text(
                        text = tab.title,
                        color = if (selected) {
                            LocalFigmaColors.current.textHomeBlueBase
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                        fontSize = 11.sp,
                        fontWeight = FontWeight(if (selected) 700 else 590),
                        lineHeight = 13.sp,
                    )
                    // Takes up any height left in the column, so the content stays pinned to the
                    // top of the button.
                    Spacer(Modifier.weight(1f))
                }

                // The dot is stacked over the top-end corner of the column. The end padding
                // badgeOffset moves it left towards the icon, and the white border sets it apart
                // from the icon.
                if (tab.badge) {
                    Box(
                        modifier = Modifier
                            .padding(top = 6.dp, end = tab.badgeOffset)
                            .size(10.dp)
                            .background(
                                LocalFigmaColors.current.iconShowbizRedBase,
                                CircleShape,
                            )
                            .border(
                                width = 1.dp,
                                color = LocalFigmaColors.current.borderNeutralWhite,
                                shape = CircleShape,
                            )
                            .align(Alignment.TopEnd),
                    )
                }
            }
        }
    }
}

/**
 * Renders the whole bar, including its view model and inset handling.
 */
@Composable
fun NavigationComposable_preview() {
    BottomNavigationComposable()
}
