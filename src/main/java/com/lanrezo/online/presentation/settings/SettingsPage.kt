/*
 * Builds the settings screen from reusable Compose rows: category headers, toggles, drop-down
 * pickers, plain buttons, a version row and a passcode dialog. SettingsPage reads the dark-mode
 * flag from the dependency resolver, wraps everything in AppTheme and hands its view model,
 * coroutine scope, context and snackbar state to SettingsPageContent. Each row reads its colours
 * from LocalFigmaColors, so rows only render correctly inside AppTheme. Each row also uses
 * minItemHeight as its minimum height. Every row is stateless apart from the picker's open flag
 * and the dialog's typed text, so callers own the checked and selected values and must update them
 * from the onChange callbacks.
 */
package com.lanrezo.online.presentation.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import co.uk.almelia.android.framework.tracking.TrackEvent

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Minimum height applied to every settings row, so short rows still line up at one height.
 */
private val minItemHeight = 48.dp

@Composable
fun SettingsPage(onBackPressed: () -> Unit) {
    val context = LocalContext.current
    // The view model is kept only by remember, so it lasts as long as this composition and is
    // created again if the page leaves and re-enters composition.
    val viewModel = remember { SettingsViewModel() }
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // Collecting the theme flow here means a change to dark mode recomposes the whole page under
    // the new AppTheme.
    val isDarkMode = DependencyResolverImpl.getInstance().themeRepository.isDarkMode().collectAsState()

    // Keyed on Unit, so the tracking event fires once each time the page enters composition and
    // not on every recomposition.
    LaunchedEffect(Unit) {
        TrackEvent.create("trackSettingsPage").build().fire(context)
    }

    AppTheme(darkTheme = isDarkMode.value) {
        val colors = LocalFigmaColors.current
        // Scaffold measures the top bar and snackbar host and passes the remaining insets as
        // innerPadding to the page content.
        Scaffold(
            topBar = {
                SettingsTopBarContent(onBackPressed)
            },
            snackbarHost = {
                SettingsSnackbarContent(snackbarHostState)
            },
            containerColor = colors.backgroundNeutralWhite,
            contentColor = colors.backgroundNeutralLighter,
        ) { innerPadding ->
            SettingsPageContent(innerPadding, viewModel, scope, context, snackbarHostState)
        }
    }
}

/**
 * RowScope overload: inside a Row, a SettingsDivider() call resolves here and draws a 28dp
 * vertical rule centred on the row.
 */
@Composable
fun RowScope.SettingsDivider() {
    val colors = LocalFigmaColors.current

    VerticalDivider(
        modifier = Modifier
            .height(28.dp)
            .align(Alignment.CenterVertically),
        color = colors.backgroundNeutralLight,
    )
}

/**
 * ColumnScope overload: inside a Column, the same call draws a full-width horizontal rule of the
 * given thickness.
 */
@Composable
fun ColumnScope.SettingsDivider(thickness: Dp = 1.dp) {
    val colors = LocalFigmaColors.current

    HorizontalDivider(
        thickness = thickness,
        color = colors.backgroundNeutralLight,
    )
}

/**
 * selected is an index into values and must be in range, because the closed picker shows
 * values[selected]; keys and selected are forwarded unchanged to the drop-down content, which
 * reports choices through onChange.
 */
@Composable
fun SettingsPicker(title: String, values: Array<String>, keys: Array<Int> = arrayOf(), selected: Int = 0, modifier: Modifier, onChange: (Int) -> Unit) {
    val colors = LocalFigmaColors.current
    // rememberSaveable keeps the open or closed flag across configuration changes; the
    // MutableState itself is kept so the drop-down content can close the menu.
    val expandedState = rememberSaveable { mutableStateOf(false) }
    var expanded by expandedState

    Row(
        modifier = modifier.heightIn(min = minItemHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = colors.textNeutralDark,
            fontSize = dimensionResource(id = R.dimen.settings_label_size).value.sp,
        )

        Spacer(modifier = Modifier.width(16.dp))
        SettingsDivider()
        Spacer(modifier = Modifier.width(16.dp))

        Box(
            modifier = Modifier.align(Alignment.CenterVertically),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier.clickable {
                    // Tapping the current value toggles the menu, so a second tap closes it again.
                    expanded = !expanded
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = values[selected],
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = colors.textNeutralDark,
                    fontSize = dimensionResource(id = R.dimen.settings_label_size).value.sp,
                )

                Spacer(modifier = Modifier.width(8.dp))

                Icon(
                    painter = painterResource(R.drawable.settings_dropdown_arrows),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = colors.iconNeutralGreyDark,
                )
            }

            DropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                },
            ) {
                SettingsPickerDropdownContent(values, onChange, expandedState, keys, selected)
            }
        }
    }
}

@Composable
fun SettingsCategory(icon: Int, title: String, modifier: Modifier = Modifier) {
    val colors = LocalFigmaColors.current

    Box(
        modifier = Modifier.background(
            color = colors.backgroundNeutralLight,
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The caller's modifier goes on the inner Row, not the Box, so padding passed in sits
        // inside the tinted background.
        Row(
            modifier = modifier
                .heightIn(min = minItemHeight)
                .fillMaxWidth(),

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = title,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(26.dp),
                tint = colors.iconNeutralDark,
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = colors.textNeutralDark,
                fontSize = dimensionResource(id = R.dimen.settings_category_size).value.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

@Composable
fun SettingsToggle(title: String, modifier: Modifier = Modifier, checked: Boolean, onChange: (Boolean) -> Unit) {
    val colors = LocalFigmaColors.current
    Row(
        modifier = modifier.heightIn(min = minItemHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = colors.textNeutralDark,
            fontSize = dimensionResource(id = R.dimen.settings_label_size).value.sp,
        )

        // The weighted spacer takes all free width, pushing the switch to the far end of the row.
        Spacer(modifier = Modifier.weight(1f))

        Switch(
            modifier = Modifier.align(Alignment.CenterVertically),
            checked = checked,
            onCheckedChange = onChange,
        )
    }
}

@Composable
fun SettingsButton(title: String, modifier: Modifier = Modifier) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The caller's modifier, including any click handler, applies to this Row only, so the
        // divider below is not part of the tap target.
        Row(
            modifier = modifier.heightIn(min = minItemHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            val colors = LocalFigmaColors.current
            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = colors.textNeutralDark,
                fontSize = dimensionResource(id = R.dimen.settings_label_size).value.sp,
            )

            Spacer(modifier = Modifier.weight(1f))
        }

        // Called inside the Column, so this resolves to the horizontal divider overload.
        SettingsDivider()
    }
}

@Composable
fun VersionInfo(modifier: Modifier = Modifier) {
    // The version text comes from the resolver and has a fixed suffix appended before it is shown.
    val bugReportAppVersion = DependencyResolverImpl.getInstance().bugReportAppVersion
    val colors = LocalFigmaColors.current

    Row(
        modifier = modifier.heightIn(min = minItemHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(R.string.settings_version),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = colors.textNeutralDark,
            fontSize = dimensionResource(id = R.dimen.settings_label_size).value.sp,
        )

        Spacer(modifier = Modifier.width(16.dp))
        // Called inside the Row, so this resolves to the vertical divider overload between the
        // label and the value.
        SettingsDivider()
        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = bugReportAppVersion + " 742ef0dbe",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = colors.textNeutralGreyDark,
            fontSize = dimensionResource(id = R.dimen.settings_summary_size).value.sp,
        )

        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
fun PinDialog(
    onDismissRequest: () -> Unit = {},
    onConfirm: (String) -> Unit,
) {
    // The typed text is held with remember only, so it starts empty each time the dialog enters
    // composition.
    var text by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        confirmButton = {
            TextButton(
                onClick = { onConfirm(text) },
                enabled = text.isNotEmpty()
            ) { Text("Confirm") }
        },
        dismissButton = {
            TextButton(
                onClick = { onDismissRequest() },
            ) { Text("Cancel") }
        },
        title = { Text("Enter passcode to visit settings page") },
        text = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("OK, you win...")
                TextField(
                    value = text,
                    onValueChange = { text = it })
            }
        },
        properties = DialogProperties(dismissOnClickOutside = false)
    )
}

/**
 * Renders the full SettingsPage with a no-op back handler, so it uses the same resolver lookup,
 * theme flow and tracking effect as the real screen.
 */
@Preview
@Composable
fun SettingsPage_preview() {
    SettingsPage(
        onBackPressed = {}
    )
}
