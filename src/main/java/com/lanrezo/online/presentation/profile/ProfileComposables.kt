package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanrezo.online.core.R as core_R
import com.lanrezo.online.shared.R as SharedR
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys
import com.lanrezo.online.ui.theme.LocalFigmaColors

/*
 * Top bar of the profile screen: a back button, a settings button and a divider below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ProfileTopBar(
    onClick: (ProfileNavKeys) -> Unit,
    backPressed: () -> Unit
) {

    // TopAppBar has no divider slot, so the Column stacks the divider directly under it.
    Column {
        // TopAppBarColors takes its colours by position. Only the first, the container, is set.
        // The other four are Unspecified, so a reordered constructor would silently change which
        // colour is set.
        TopAppBar(
            title = { Text(stringResource(core_R.string.your_profile)) },
            navigationIcon = {
                IconButton(onClick = { backPressed() }) {
                    // The auto-mirrored arrow flips to point the other way in right-to-left
                    // layouts, so back keeps pointing toward the leading edge.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Localized description")
                }
            },

            actions = {
                Button(
                    onClick = { onClick(ProfileNavKeys.SettingsPage) },
                    modifier = Modifier
                        .padding(end = 6.dp),
                    colors = ButtonColors(
                        Color.Transparent,
                        Color.Unspecified,
                        Color.Unspecified,
                        Color.Unspecified,
                    ),
                    border = BorderStroke(1.dp, LocalFigmaColors.current.borderNeutralGreyLight ),
                ) {

                    // ButtonColors is positional too. A transparent container with Unspecified
                    // content and disabled colours leaves the 1dp grey border as the button's only
                    // outline.
                    Text(
                        text = stringResource(SharedR.string.settings),
                    )

                }
            },
            colors = TopAppBarColors(
                LocalFigmaColors.current.backgroundNeutralLightest,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified
            )
        )
        HorizontalDivider(color = LocalFigmaColors.current.borderNeutralLight)
    }
}
