package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R

// Arrow icon pointing down or up, shifted slightly to the left
val galleryArrowIcon: @Composable (Boolean) -> Unit = { showDownButton: Boolean ->
    if (showDownButton) {
        // The branches differ only in drawable; keep offset, tint and the empty description
        // matching so both arrows sit and look alike.
        Icon(painterResource(R.drawable.arrow_down_24), "", Modifier.offset((-4).dp), Color.White.copy(alpha = 0.8F))
    } else {
        Icon(painterResource(R.drawable.arrow_up_24), "", Modifier.offset((-4).dp), Color.White.copy(alpha = 0.8F))
    }
}
