package com.lanrezo.online.presentation.podcast

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R

import com.lanrezo.online.presentation.gallerycompose.interFontFamily

/**
 * play image and play string
 */
fun playButtonContent(buttonImage: Int, buttonText: String): @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = buttonImage),
        contentDescription = "", modifier = Modifier
            .size(26.dp)
    )
    Text(
        text = buttonText,
        modifier = Modifier.padding(end = dimensionResource(id = R.dimen.grid_2)),
        fontSize = 13.sp,
        fontFamily = interFontFamily,
        fontWeight = FontWeight.W600,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
