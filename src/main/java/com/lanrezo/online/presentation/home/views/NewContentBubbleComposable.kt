/*
 * Shows a pill-shaped, clickable bubble with an icon, a caller-supplied message and a close
 * button. Both taps are reported through one callback. A tap on the bubble body calls
 * action(true), and the close button calls action(false), so the caller decides whether to open
 * the new content or only dismiss the bubble. The background and content colors come from theme
 * attributes, so the bubble follows the active theme.
 */
package com.lanrezo.online.presentation.home.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.getAttrColor

@Composable
fun NewContentBubbleComposable(text : String, action : (Boolean) -> Unit) {
    // The Int argument is a percentage, so 100 rounds the ends fully into a pill at any height.
    val shape = RoundedCornerShape(100)
    val backColor = getAttrColor(R.attr.w10)
    val contentColor = getAttrColor(R.attr.w96)
    Surface(modifier = Modifier
        .clickable { action(true) },
        shape = shape,
        color = backColor,
        contentColor = contentColor) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.size(7.5.dp))
            Icon(painter = painterResource(R.drawable.new_stories_icon), "")
            Spacer(Modifier.size(4.dp))
            Text(text)
            // The close button handles its own tap, so the surrounding clickable Surface does not
            // also fire action(true).
            IconButton(onClick = { action(false) },
                modifier = Modifier.size(36.dp)) {
                Icon(Icons.Filled.Close, "")
            }
        }
    }
}

@Preview
@Composable
fun NewContentBubbleComposable_preview() {

    // The preview passes an empty callback, so taps do nothing here.
    NewContentBubbleComposable("New updates") {

    }
}
