/*
 * Renders a label described by TagContent as one row: an optional pulsating dot, an optional
 * animated chat icon, a 2dp spacer and the tag text. Its background and text colours come from hex
 * strings that are parsed on each composition. A parse failure is logged, not thrown. The
 * background then falls back to Color.Unspecified, and the text to a theme colour.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.ui.theme.FigmaColorsLight

import timber.log.Timber

class ChannelListTag(val tagContent: TagContent) : LabelComposable {
    @Composable
    override fun Present() {
        // The content holds the hex digits without '#', which parseColor needs. For example
        // "1A2B3C" becomes "#1A2B3C".
        val colorValue = "#${tagContent.bgColor}"
        val bgColor = try {
            Color(android.graphics.Color.parseColor(colorValue))
        } catch (e: IllegalArgumentException) {
            Timber.e("unable to parse color $colorValue, ${e.message}")
            // A null result makes the modifier below use Color.Unspecified instead of a parsed
            // colour.
            null
        }

        val fgColorValue = "#${tagContent.fgColor}"
        val fgColor = try {
            Color(android.graphics.Color.parseColor(fgColorValue))
        } catch (e: IllegalArgumentException) {
            Timber.e("unable to parse color $fgColorValue, ${e.message}")
            // Unlike the background, the text falls back to a fixed theme colour.
            FigmaColorsLight.textNeutralLightest
        }
        // Padding comes after the background, so the start and end insets are coloured too.
        // Vertically the row only wraps its content.
        val modifier = Modifier
            .wrapContentHeight()
            .background(bgColor ?: Color.Unspecified)
            .padding(start = dimensionResource(id = R.dimen.tag_icon_padding), end = dimensionResource(id = R.dimen.tag_icon_padding))
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The dot's total size is 14dp. Padding(2dp) wraps a size(10dp) child, so the white
            // 1dp border is drawn on the 14dp bounds, and the clip keeps the pulse inside the
            // inner 10dp circle.
            if (tagContent.dot) {
                Box(
                    modifier = Modifier
                        .border(border = BorderStroke(1.dp, Color.White), shape = CircleShape)
                        .padding(2.dp)
                        .size(10.dp)
                        .clip(CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    PulsatingDot(color = Color.White)
                }
            }
            // Only the exact string "chat" shows the icon. Any other value shows nothing.
            if (tagContent.icon ==  "chat") AnimatedChatIcon()

            // The spacer is always added, even when neither the dot nor the icon is shown.
            Spacer(Modifier.width(2.dp))
            // Size and weight come straight from TagContent. FontWeight accepts only weights from
            // 1 to 1000.
            Text(
                text = tagContent.tag,
                modifier = Modifier.wrapContentWidth(),
                color = fgColor,
                fontSize = tagContent.fontSize.sp,
                fontWeight = FontWeight(tagContent.fontWeight),
                fontFamily = interFontFamily,
                textAlign = TextAlign.Center
            )
        }
    }
}
