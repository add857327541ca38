/*
 * Draws the channel tooltip's contents: an icon, a title and body text, a "view channels" button,
 * and a small close button pinned to the top-right corner. Both buttons end through one shared
 * close action, which first tells the view model the tooltip was shown and then dismisses the
 * tooltip state. The view-channels button calls arrangeChannelClick with the showFavourites state
 * and the activity before closing. No state is kept in the class beyond the values passed to its
 * constructor.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.home.ChannelTooltipViewModel
import com.lanrezo.online.presentation.tooltip.TooltipBody
import com.lanrezo.online.presentation.utils.getAttrColor

@OptIn(ExperimentalMaterial3Api::class)
class TooltipContent(
    private val model: ChannelTooltipViewModel,
    private val state: TooltipState,
    private val showFavourites: MutableState<Boolean>,
    private val activity : AppCompatActivity,
) {
    @Composable
    fun Content() {
        // This is shared by both buttons, so either way of leaving the tooltip records it as shown
        // before dismissing it.
        val close: () -> Unit = {
            model.confirmShown()
            state.dismiss()
        }
        // The Box stacks the close button over the Row, so the button is placed at the top end
        // without taking space from the text column.
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.padding(
                    horizontal = 0.dp,
                    vertical = 12.dp,
                ),
            ) {
                // The empty description leaves this icon without an accessibility label, and
                // Color.Unspecified draws the drawable in its own colours instead of tinting it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_channel_tooltip),
                    contentDescription = "",
                    tint = Color.Unspecified,
                )
                Spacer(Modifier.width(8.dp))
                Column {
                    TooltipBody(
                        title = stringResource(R.string.tooltip_personalise),
                        text = stringResource(R.string.tooltip_browse_channels)
                    )
                    Spacer(Modifier.height(6.dp))
                    // arrangeChannelClick runs before close(), so showFavourites and the activity
                    // are handled while the tooltip is still showing; the tooltip is then
                    // confirmed and dismissed.
                    TextButton(
                        onClick = {
                            arrangeChannelClick(showFavourites, activity)
                            close()
                        },
                        modifier = Modifier.testTag("tooltip_viewchannels"),
                        border = BorderStroke(
                            width = 1.dp,
                            color = getAttrColor(R.attr.colorTextNeutralLightest)
                        )
                    ) {
                        Text(
                            stringResource(R.string.tooltip_view_channels),
                            modifier = Modifier.padding(2.dp)
                        )
                    }
                }
            }
            // The tap area is 20dp square with a 6dp top inset. The testTag lets UI tests find the
            // button.
            IconButton(
                onClick = close,
                modifier = Modifier
                    .padding(
                        start = 0.dp, top = 6.dp, end =
                        0.dp, bottom = 0.dp
                    )
                    .align(Alignment.TopEnd)
                    .size(20.dp)
                    .testTag("tooltip_close")
                    .semantics {
                        // This label is set on the button because its inner icon has an empty
                        // contentDescription.
                        contentDescription = "Close channel tooltip"
                    },
            ) {
                // The 12dp cross is centred inside the 20dp button and takes its tint from the
                // theme attribute.
                Icon(
                    painter = painterResource(id = R.drawable.ic_cross_tabbar),
                    contentDescription = "",
                    modifier = Modifier.size(12.dp),
                    tint = getAttrColor(R.attr.iconNeutralLight),

                )
            }
        }
    }
}
