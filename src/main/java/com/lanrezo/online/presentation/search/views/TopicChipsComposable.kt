/*
 * Renders each topic string as a pill-shaped, bordered text button, laid out in rows that wrap.
 * Clicking a chip calls action with a ChannelToOpen built from that chip's title. Colours come
 * from theme attributes through getAttrColor, and the text uses interFontFamily at 13sp semibold.
 * The list order is the display order. An empty list renders only the padded, empty row.
 */
package com.lanrezo.online.presentation.search.views

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.browse.ChannelToOpen
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getDsp

@Composable
fun TopicChipsComposable(topics: List<String>, action: (ChannelToOpen) -> Unit) {
    // FlowRow moves chips to a new line when the width runs out, with 6dp gaps both across and
    // down.
    FlowRow(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The index is ignored, and each title becomes one chip.
        topics.forEachIndexed { _, title ->
            TextButton(
                modifier = Modifier
                    .border(1.dp, getAttrColor(R.attr.w80), shape = RoundedCornerShape(50))
                    .heightIn(max = getDsp(34)),
                onClick = {action.invoke(ChannelToOpen(title, title))}
            ) {
                Text(
                    text = title,
                    color = getAttrColor(R.attr.home_blue_attr),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily
                )
            }
        }
    }
}
