/*
 * Renders the settings top bar, titled with the settings string, whose back button calls
 * onBackPressed.
 */
package com.lanrezo.online.presentation.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanrezo.online.R
import com.lanrezo.online.presentation.profile.TopBarWithBackButtonAndActions

@Composable
internal fun SettingsTopBarContent(onBackPressed: () -> Unit) {
    TopBarWithBackButtonAndActions(
        title = stringResource(id = R.string.action_settings),
        backAction = { onBackPressed() }
    )
}
