package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Clickable period card; [isActive] switches between the filled style without border
 * and the outlined style with a 1dp border.
 */
@Composable
fun ArrowFactorPeriod(
    modifier: Modifier,
    endPadding: Dp,
    text: String,
    isActive: Boolean = false,
    callback: () -> Unit
) {
    // Every field of ArrowFactorUIData goes through colorResource, so each must be a color
    // resource id. Theme attributes are resolved to ids first, while the active text uses
    // R.color.home_blue_light as is.
    val uiData = if (isActive) {
        ArrowFactorUIData(
            containerColor = getAttributeResourceId(R.attr.profileButton),
            borderWidth = 0.dp,
            textColor = R.color.home_blue_light
        )
    } else {
        // The inactive style swaps the active colors: home_blue fills the card and profileButton
        // colors the text.
        ArrowFactorUIData(
            containerColor = getAttributeResourceId(R.attr.home_blue_attr),
            borderWidth = 1.dp,
            textColor = getAttributeResourceId(R.attr.profileButton)
        )
    }
    // The border is always present, and the active style hides it with a 0dp width. Padding comes
    // before clickable, so the end padding is not part of the click area.
    Card(
        modifier = modifier
            .padding(end = endPadding)
            .clickable { callback() },
        colors = CardDefaults.cardColors(
            containerColor = colorResource(uiData.containerColor)
        ),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(
            width = uiData.borderWidth,
            color = getAttrColor(R.attr.w80)
        )
    ) {
        // The card's size comes from the caller's modifier, and the text is centered in all of it.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = colorResource(uiData.textColor),
                fontFamily = interFontFamily,
                fontWeight = FontWeight.W600,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Centered top app bar with a back button and optional actions, followed by a divider.
 * @param backAction invoked when the back button is clicked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarWithBackButtonAndActions(
    title: String,
    content: @Composable RowScope.() -> Unit = {},
    backAction: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the container color is set. The scrolled-container, icon and title colors are left
        // Unspecified, so the title color comes from the Text itself.
        CenterAlignedTopAppBar(
            title = {
                Text(
                    text = title,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily,
                    fontSize = 18.sp,
                    color = LocalFigmaColors.current.textNeutralDark
                )
            },
            navigationIcon = {
                IconButton(onClick = { backAction() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            },
            actions = content,
            colors = TopAppBarColors(
                LocalFigmaColors.current.backgroundNeutralLightest,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified
            )
        )
        // The divider sits in the Column below the bar rather than inside it.
        HorizontalDivider(
            color = LocalFigmaColors.current.borderNeutralLight
        )
    }
}
