/*
 * Draws the content of the latest-tab tooltip: a TooltipBody with its title and text, and a small
 * close button pinned to the top-end corner of a full-width box. Tapping the button first reports
 * the tooltip as shown to the view model, then dismisses the TooltipState.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.tooltip.TooltipBody
import com.lanrezo.online.presentation.utils.getAttrColor

/**
 * Tooltip body pointing at the "latest" tab. Closing it records it as seen, so it shows once.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LatestTooltipContent(model: LatestTooltipViewModel, state: TooltipState) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // The 24 dp end padding keeps the text clear of the 20 dp close button pinned in the same
        // corner.
        Box(modifier = Modifier.padding(end = 24.dp, top = 12.dp, bottom = 12.dp)) {
            TooltipBody(
                title = stringResource(R.string.tooltip_latest_title),
                text = stringResource(R.string.tooltip_latest_text)
            )
        }
        // The test tag and the semantic description identify the button to UI tests and screen
        // readers, which is why the icon inside has an empty description.
        IconButton(
            onClick = {
                model.confirmShown()
                state.dismiss()
            },
            modifier = Modifier
                .padding(top = 6.dp)
                .align(Alignment.TopEnd)
                .size(20.dp)
                .testTag("tooltip_latest_close")
                .semantics { contentDescription = "Close latest tooltip" },
        ) {
            // The 12 dp icon sits centred in the 20 dp button and takes its tint from the theme's
            // iconNeutralLight attribute.
            Icon(
                painter = painterResource(id = R.drawable.ic_cross_tabbar),
                contentDescription = "",
                modifier = Modifier.size(12.dp),
                tint = getAttrColor(R.attr.iconNeutralLight),
            )
        }
    }
}
