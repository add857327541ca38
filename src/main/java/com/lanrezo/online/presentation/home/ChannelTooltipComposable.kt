/*
 * Opens tooltip dialogs through showComposeDialog, one per feature: a channel tooltip with an icon
 * and a "Got it!" button, and Shorts and Browse tab tooltips that show only a title and text. Each
 * public entry point wraps the caller's callbacks so that the dialog is dismissed first and the
 * caller's callback runs after. Placement goes to TooltipScaffoldComposable with the given screen
 * point. The Boolean that reaches close is whatever the scaffold passes to its dismiss callback.
 */
package com.lanrezo.online.presentation.home

import android.content.Context
import android.graphics.Point
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.tooltip.TooltipBody
import com.lanrezo.online.presentation.tooltip.TooltipScaffoldComposable
import com.lanrezo.online.presentation.tooltip.showComposeDialog
import com.lanrezo.online.presentation.tooltip.TooltipDirection
import com.lanrezo.online.presentation.utils.ViewUtils

fun showChannelTooltip(
    context: Context,
    point: Point,
    action: () -> Unit,
    close: (Boolean) -> Unit,
) {

    // Both callbacks dismiss the dialog before calling back, so the caller's code runs with the
    // dialog already closing; the button path calls only action, never close.
    showComposeDialog(context) { dialog ->
        ChannelTooltipComposable(
            point = point,
            action = {
                dialog.dismiss()
                action()
            },
            close = {
                dialog.dismiss()
                close(it)
            }
        )
    }
}

fun showShortsTooltip(
    context: Context,
    point: Point,
    close: (Boolean) -> Unit,
) {

    showComposeDialog(context) { dialog ->

        val direction = TooltipDirection.BottomCenter

        // Shorts always anchors at BottomCenter whatever the point's x, unlike Browse.
        TabTooltipComposable(title = "Introducing Shorts",
            text = "Stay up to date with our\n" +
                    "streamlined video content",
            direction = direction,
            point = point,
            close = {
                dialog.dismiss()
                close(it)
            })

    }
}

fun showBrowseTooltip(
    context: Context,
    point: Point,
    close: (Boolean) -> Unit,
) {

    showComposeDialog(context) { dialog ->

        // Anchor the tooltip at its end when the target sits well right of the screen centre
        val screenWidth = context.resources.displayMetrics.widthPixels
        // The threshold is half the screen width plus 150dp converted to pixels. For example, if
        // getPxFromDp returns 450 on a 1080px-wide screen, the threshold is 540 + 450 = 990, so x
        // = 1000 gives BottomEnd and x = 900 gives BottomCenter.
        val direction = if (point.x > screenWidth / 2 + ViewUtils.getPxFromDp(context, 150)) {
            TooltipDirection.BottomEnd
        } else {
            TooltipDirection.BottomCenter
        }

        TabTooltipComposable(title = "Introducing: Browse",
            text = "Explore all our amazing content from\n" +
                    "Sports to Showbiz",
            direction = direction,
            point = point,
            close = {
                dialog.dismiss()
                close(it)
            })

    }
}

@Composable
private fun ChannelTooltipComposable(
    point: Point,
    action: () -> Unit,
    close: (Boolean) -> Unit,
) {

    // The caller's close becomes the scaffold's dismiss, and no direction is passed, so the
    // scaffold's default direction applies here.
    TooltipScaffoldComposable(
        point = point,
        dismiss = close,
    ) {

        Row(
            modifier = Modifier.padding(16.dp, 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Tint is Unspecified so the drawable keeps its own colours instead of taking the
            // content colour.
            Icon(
                painterResource(id = R.drawable.ic_channel_tooltip),
                contentDescription = "",
                tint = Color.Unspecified
            )

            Spacer(modifier = Modifier.width(8.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                TooltipBody(
                    title = "Personalise your experience",
                    text = "Browse your favourite channels and topics here"
                )

                // Zero content padding keeps the button label flush with the start of the body
                // text above it.
                TextButton(
                    onClick = action,
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(text = "Got it!")
                }

            }
        }

    }
}

/**
 * Shared by the Shorts and Browse tooltips; unlike the channel tooltip it has no button, so the
 * only way to leave it is through the scaffold's dismiss.
 */
@Composable
private fun TabTooltipComposable(
    title: String,
    text: String,
    direction: TooltipDirection,
    point: Point,
    close: (Boolean) -> Unit,
) {

    TooltipScaffoldComposable(
        point = point,
        dismiss = close,
        direction = direction,
    ) {

        Column(
            modifier = Modifier.padding(16.dp, 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TooltipBody(
                title = title,
                text = text
            )
        }

    }
}

@Preview
@Composable
fun TooltipPreview() {
    // Point() sits at (0, 0), which is enough to render the preview.
    val point = Point()

    ChannelTooltipComposable(
        point = point,
        action = {},
        close = {},
    )
}
