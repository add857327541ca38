package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.getAttrColor

/**
 * Whole-width subscription row; any tap runs the callback. An empty label gives the text tag
 * "LanreZo+_text".
 */
@Composable
fun SubscribedRow(
    text: String = "",
    hasPaymentFailed: Boolean = false,
    callback: () -> Unit
) {
    val cornerRadius = dimensionResource(R.dimen.profile_row_corner)
    val rowHeight = dimensionResource(R.dimen.profile_row_height)
    val startPadding = dimensionResource(R.dimen.profile_row_start_padding)
    val foregroundColour = getAttrColor(R.attr.profileButtonText)
    // Rows without a label are tagged with the product name
    val testTag = text.ifEmpty { "LanreZo+" }

    // The row colour comes from the background modifier, drawn after the top padding so the gap
    // stays unpainted. The container is transparent so the button's own fill does not cover it.
    Button(
        modifier = Modifier
            .testTag(testTag)
            .padding(top = dimensionResource(R.dimen.profile_row_top_padding))
            .fillMaxWidth()
            .height(rowHeight)
            .background(getAttrColor(R.attr.profileButton), RoundedCornerShape(cornerRadius)),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        contentPadding = PaddingValues(start = startPadding),
        onClick = { callback() }
    ) {
        // Full width lets the tick, linked to the parent end, reach the right edge of the row.
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            val (label, tick) = createRefs()

            Text(
                text = text,
                color = foregroundColour,
                modifier = Modifier
                    .testTag("${testTag}_text")
                    .constrainAs(label) {
                        // Linking both top and bottom centres the label vertically.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            )

            // A failed payment leaves the label alone, with no tick.
            if (!hasPaymentFailed) {
                ActiveTick(
                    modifier = Modifier.constrainAs(tick) {
                        // Pinned to the end and centred vertically, opposite the label.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                )
            }
        }
    }
}

@Composable
fun ActiveTick(modifier: Modifier) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = getAttrColor(R.attr.profileTickBox)),
        shape = RoundedCornerShape(dimensionResource(R.dimen.compose_page_padding)),
        border = BorderStroke(1.dp, getAttrColor(R.attr.profileTickBoxBorder))
    ) {
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = null
        )
    }
}
