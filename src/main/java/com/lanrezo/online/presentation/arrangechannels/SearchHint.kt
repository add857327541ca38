/*
 * Shows the fixed placeholder text "Search" in the favChannelHint theme attribute colour at half
 * opacity.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.getAttrColor

@Composable
internal fun SearchHint() {
    // The negative y offset draws the text 2 dp higher without changing the space it takes in
    // layout.
    Text(
        text = "Search",
        modifier = Modifier.offset(y = (-2).dp),
        color = getAttrColor(R.attr.favChannelHint).copy(alpha = 0.5f)
    )
}
