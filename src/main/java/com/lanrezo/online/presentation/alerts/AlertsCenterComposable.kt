/*
 * Builds the alerts center screen: a list of notification records grouped under section headers,
 * filter chips with unread-style counts, and a multi-select mode for bulk deletion.
 * AlertsCenterComposable gets an AlertCenterViewModel, collects its uiState, and either shows an
 * empty-state screen or the filter panel, the optional selection panel and a LazyColumn of rows.
 * Each notification row is wrapped in DismissWrapper, which turns taps, long presses and swipes
 * into callbacks on the record. The selection-mode flag is a single MutableState owned by the
 * screen and handed to the per-row callback objects, while the checked records themselves live in
 * uiState.selected. The ViewModel's load() is started once from a LaunchedEffect, and the
 * empty-state decision is recomputed whenever uiState changes or the lifecycle reaches RESUMED.
 */
package com.lanrezo.online.presentation.alerts

import android.Manifest
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.profile.savedstories.DismissBackground
import com.lanrezo.online.presentation.utils.dsp
import com.lanrezo.online.presentation.utils.tdp
import com.lanrezo.online.repository.database.alerts.NotificationRecord
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AlertsCenterComposable(navigateToSettings: () -> Unit,
                           onBackPressed: () -> Unit) {
    // Captured here because the click lambdas run outside composition and cannot read
    // CompositionLocals themselves.
    val context  = LocalContext.current
    // May be null when the composition is not hosted in an Activity; the close callback then does
    // nothing.
    val activity = LocalActivity.current
    // Scoped to the current ViewModelStoreOwner, so child composables calling
    // viewModel<AlertCenterViewModel>() with the same owner get this same instance.
    val model = viewModel<AlertCenterViewModel>()
    val uiState by model.uiState.collectAsState()
    // The MutableState object itself is kept, not only its value, because the click and long-click
    // callback objects below are built with it and need the live state rather than a copied
    // Boolean.
    val selectionModeState = remember { mutableStateOf(false) }
    // Delegates to selectionModeState, so writes here and writes through the shared state object
    // are the same value.
    var selectionModeActive by selectionModeState
    // Null means the list has entries and the normal list layout is shown; a non-null value picks
    // which empty screen to show.
    var emptyScreenState by remember { mutableStateOf<EmptyScreenState?>(null) }

    // Lifecycle state is collected as Compose state so the effect below restarts on every
    // transition.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    // notificationsEnabled() is a plain call, not observed state, so the empty-state choice is
    // re-evaluated each time the screen returns to RESUMED to pick up a change made while the
    // screen was in the background.
    LaunchedEffect(lifecycleState) {
        if (lifecycleState == Lifecycle.State.RESUMED) {
            // Other lifecycle states are ignored; only the move into RESUMED triggers a
            // recalculation.
            updateEmptyScreenState(
                alerts = uiState.alerts,
                notificationsEnabled = model.notificationsEnabled()
            ) { emptyScreenState = it }
        }
    }

    // Keyed on the whole uiState, so any change, including selection or filter changes that leave
    // the alert list the same, reruns this check.
    LaunchedEffect(uiState) {
        updateEmptyScreenState(
            alerts = uiState.alerts,
            notificationsEnabled = model.notificationsEnabled()
        ) { emptyScreenState = it }
    }

    // Unit key runs load() once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) { model.load()}

    AppTheme {
        Scaffold(
            topBar = {
                AlertsCenterHeaderComposable(
                    model = model,
                    onBackPressed = onBackPressed,
                    onCloseClick = { activity?.onBackPressed() },
                    onSettingsClick = navigateToSettings,
                    selectionModeActive = selectionModeActive,
                    exitSelectionMode = { selectionModeActive = false }
                )
            },
            containerColor = LocalFigmaColors.current.backgroundNeutralLightest
        ) { paddingValues ->
            val notificationPermissionState =
                rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)

            // Copied into a local val so the null check can smart-cast; a delegated var cannot be
            // smart-cast.
            val currentScreenState = emptyScreenState
            if (currentScreenState != null) {
                // The button on the empty screen passes the current permission status, so the flow
                // started depends on whether POST_NOTIFICATIONS is already granted at click time.
                EmptyAlertsScreen(
                    paddingValues = paddingValues,
                    screenState = currentScreenState,
                    onClick = {
                        startFlow(
                            context = context,
                            permissionGranted = notificationPermissionState.status.isGranted
                        )
                    }
                )
            } else {
                // The filter panel stays visible above the list; the selection panel is inserted
                // between them only while selection mode is on.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingValues)
                ) {
                    FilterPanel(viewModel = model)
                    if (selectionModeActive) {
                        // The cancel lambda only clears the local flag; clearing the selected
                        // records is left to the ViewModel calls inside SelectionPanel.
                        SelectionPanel(
                            viewModel = model,
                            cancel = { selectionModeActive = false }
                        )
                    }
                    // Items are passed without a key, so list identity relies on position; the key
                    // block inside each item scopes the remembered callbacks to its record.
                    LazyColumn {
                        // Because of key(notificationRecord), the remember calls without keys
                        // create one callback object per record and rebuild them if a different
                        // record lands in that slot; model, context and selectionModeState are
                        // captured when each object is first created. Items that are neither
                        // notifications nor sections render nothing.
                        items(uiState.alerts) { alert ->
                            when (alert) {
                                is AlertItem.Notification -> key(alert.notificationRecord) { AlertComposable(
                                    item = alert,
                                    selectionMode = selectionModeActive,
                                    clickCallback = remember { NotificationRecordClick(model, context, selectionModeState) },
                                    longClickCallback = remember { NotificationRecordSelectionToggle(model, selectionModeState) },
                                    removeCallback = remember { NotificationRecordDelete(model) },
                                    selectionCallback = remember { NotificationRecordToggle(model) }
                                ) }
                                is AlertItem.Section -> SectionDivider(item = alert)
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Reports the result through a callback rather than returning it so the same code can write into
 * the screen's delegated state from both effects.
 */
private fun updateEmptyScreenState(
    alerts: List<AlertListInterface>,
    notificationsEnabled: Boolean,
    screenState: (EmptyScreenState?) -> Unit
) {
    // Order matters: a non-empty list wins regardless of the permission setting. For example,
    // alerts = [] with notificationsEnabled = false gives NotificationsAreOff, while a single
    // alert with notifications disabled gives null and shows the list.
    screenState(
        when {
            alerts.isNotEmpty() -> null
            notificationsEnabled -> EmptyScreenState.EmptyAlerts
            else -> EmptyScreenState.NotificationsAreOff
        }
    )
}

/**
 * Renders a section header row with the title on the left and the suffix on the right.
 */
@Composable
fun SectionDivider(item: AlertItem.Section) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = item.title,
            color = LocalFigmaColors.current.textNeutralDarker,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold)

        // The weighted spacer takes all leftover width, pushing the suffix text to the row's end
        // edge.
        Spacer(modifier = Modifier.weight(1f))
        Text(text = item.suffix,
            color = LocalFigmaColors.current.textNeutralDarker,
            fontSize = 12.sp)
    }

}

/**
 * onClick defaults to doing nothing so previews can render the screen without wiring an action.
 */
@Composable
fun EmptyAlertsScreen(
    paddingValues: PaddingValues,
    screenState: EmptyScreenState,
    onClick: () -> Unit = {},
) {
    // Background is applied before padding so the tinted color fills the area under the scaffold
    // bars as well, while the content stays inside the padding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalFigmaColors.current.backgroundHomeBlueSubtlest)
            .padding(paddingValues),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier.padding(start = 32.dp, top = 16.dp, end = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Padding comes before size, so the white rounded square is 64dp and the 16dp top
            // padding sits outside it.
            Box(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .background(LocalFigmaColors.current.backgroundNeutralWhite,
                        shape = RoundedCornerShape(16.dp))
                    .size(64.dp),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_notification_bell),
                    contentDescription = null,
                )
            }

            // Only NotificationsAreOff gets the title and button; every other state value falls
            // through to the waiting message.
            if (screenState == EmptyScreenState.NotificationsAreOff) {

                Text(
                    text = stringResource(R.string.notifications_are_off),
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily
                )
                Text(
                    text = stringResource(R.string.allow_notifications),
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 17.sp,
                    fontFamily = interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
                // A 999dp corner radius is larger than half the button height, so the corners
                // clamp and the button draws as a pill.
                Button(
                    onClick = { onClick() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(999.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = LocalFigmaColors.current.backgroundHomeBlueBase
                    )
                ) {
                    // Unlike the other texts on this screen, this label is a literal string rather
                    // than a string resource.
                    Text(text = "Turn on notifications")
                }
            } else {
                Text(
                    text = stringResource(R.string.waiting_for_notifications),
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 17.sp,
                    fontFamily = interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
            }
        }
    }
}

/**
 * selectionMode drives both the slide-out animation and whether the checkbox is composed; the four
 * callbacks receive the record this row shows.
 */
@Composable
fun AlertComposable(item: AlertItem.Notification,
                    selectionMode: Boolean = false,
                    clickCallback:     (NotificationRecord) -> Unit,
                    longClickCallback: (NotificationRecord) -> Unit,
                    removeCallback:    (NotificationRecord) -> Unit,
                    selectionCallback: (NotificationRecord, Boolean) -> Unit,
) {
    // Only uiState.selected is read here, to decide whether this row's checkbox is checked.
    val uiState by viewModel<AlertCenterViewModel>().uiState.collectAsState()

    // Shared by the checkbox column width and the content offset so the slid-over content exactly
    // uncovers the checkbox.
    val selectionModeWidth : Dp = 64.dp

    val notificationRecord = item.notificationRecord

    // Any non-null opened value counts as opened; only null marks the record as unread.
    val opened = notificationRecord.opened != null
    DismissWrapper(
        record = notificationRecord,
        itemClicked = clickCallback,
        itemLongClicked = longClickCallback,
        itemRemovedCallBack = removeCallback,
        content = {
            Box(modifier = Modifier.background(LocalFigmaColors.current.backgroundNeutralWhite)) {
                // Animates the content between 0dp and 64dp so entering selection mode slides the
                // row right instead of jumping.
                val offsetX by animateDpAsState(
                    targetValue = if (selectionMode) selectionModeWidth else 0.dp,
                    label = "offset"
                )
                val shadowElevation by animateDpAsState(
                    targetValue = if (selectionMode) 12.dp else 0.dp,
                    label = "shadow"
                )

                // The checkbox box is composed first, so the Box stacks the row content on top of
                // it; the content's offset is what reveals the checkbox underneath.
                if (selectionMode) {
                    Box(Modifier.size(width = selectionModeWidth, height = 88.dp),
                        contentAlignment = Alignment.Center) {
                        // Checked state comes from the ViewModel's selection set, and changes are
                        // reported through selectionCallback rather than stored locally.
                        Checkbox(
                            checked = uiState.selected.contains(item.notificationRecord),
                            onCheckedChange = { selectionCallback(notificationRecord, it) }
                        )
                    }
                }
                // Offset is applied in the layout phase from the animated Dp, so the animation
                // moves the content without re-measuring it.
                Box(
                    modifier = Modifier
                        .offset { IntOffset(x = offsetX.roundToPx(), y = 0) }
                        .shadow(elevation = shadowElevation)
                        .background(if (opened) LocalFigmaColors.current.backgroundNeutralLightest else
                            LocalFigmaColors.current.backgroundHomeBlueSubtlest)
                        .alpha(if (opened) .7f else 1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(
                            top   = 12.dp,
                            end   = 16.dp,
                            bottom= 12.dp
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment     = Alignment.Top) {
                        // The unread dot is 8dp plus 4dp padding on each side, 16dp wide in total,
                        // matching the 16dp spacer used for opened rows so text lines up in both
                        // cases.
                        if (!opened) {
                            Box(modifier = Modifier.height(64.dp)) {
                                Box(
                                    modifier = Modifier
                                        .padding(4.dp)
                                        .size(8.dp)
                                        .background(LocalFigmaColors.current.iconHomeBlueBase,
                                            CircleShape)
                                        .align(Alignment.CenterStart))
                            }
                        } else {
                            Box(modifier = Modifier.width(16.dp))
                        }
                        // The record's type string picks the layout; any type other than article
                        // or reply shows only the dot or spacer.
                        when(item.notificationRecord.type) {
                            "article" -> {
                                // Called with the Row receiver because both layouts use
                                // Modifier.weight, which needs RowScope.
                                this@Row.BreakingNewsNotificationComposable(item)
                            }
                            "reply" -> {
                                this@Row.ReplyNotificationComposable(item)
                            }
                        }
                    }
                }
            }
        }
    )
}

@Composable
fun RowScope.ReplyNotificationComposable(
    item: AlertItem.Notification
) {
    // Lays out an avatar with a reply badge, the reply text with the quoted comment, the time, and
    // a thumbnail on the right.
    val notificationRecord = item.notificationRecord
    // Avatar with reply badge
    Box(
        modifier = Modifier.size(42.dp, 42.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The 36dp circle sits at the top-start of the 42dp box, leaving room for the badge to
        // overlap its lower-right edge.
        Box(
            modifier = Modifier
                .background(LocalFigmaColors.current.backgroundNeutralGreyLight,
                    CircleShape)
                .size(36.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Takes the first character of the user name; a null or empty name falls back to the
            // letter X. For example, a user of "anna" shows "a".
            Text(
                text = item.notificationRecord.user?.takeIf { it.isNotEmpty() }?.substring(0, 1) ?: "X",
                modifier = Modifier.align(Alignment.Center),
                fontSize = 13.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )
        }
        // Reply icon badge
        Box(
            modifier = Modifier
                .size(20.dp)
                .shadow(8.dp, CircleShape)
                .background(LocalFigmaColors.current.backgroundNeutralWhite, CircleShape)
                .align(Alignment.BottomEnd),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_comment_reply),
                contentDescription = "Reply",
                modifier = Modifier
                    .requiredSize(12.dp)
                    .align(Alignment.Center),
                tint = LocalFigmaColors.current.iconHomeBlueBase
            )
        }
    }

    Spacer(modifier = Modifier.width(12.dp))

    // Text content
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The user name is bold and the rest is regular weight; a null user yields an empty bold
        // span, so the text starts with the space.
        val annotated = buildAnnotatedString {
            withStyle(
                SpanStyle(
                    fontWeight = FontWeight.W600
                )
            ) {
                append(notificationRecord.user ?: "")
            }
            append(" ")
            append(stringResource(R.string.replied_to_your_comment))
        }
        Text(
            text = annotated,
            color = LocalFigmaColors.current.textNeutralDarker,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = interFontFamily,
            lineHeight = 20.sp,
            overflow   = TextOverflow.Ellipsis,
            maxLines   = 4
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A 2dp-wide vertical bar drawn to the left of the comment, set off from it by the 6dp
            // end padding.
            Box(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .background(LocalFigmaColors.current.borderNeutralGreyLight)
                    .size(width = 2.dp, height = 18.dsp)
            )
            // Limited to a single ellipsized line, unlike the reply text above which allows four.
            Text(
                text = notificationRecord.comment ?: "",
                color = LocalFigmaColors.current.textNeutralDarker,
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily,
                lineHeight = 18.sp,
                overflow   = TextOverflow.Ellipsis,
                maxLines   = 1
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = item.time,
            color = LocalFigmaColors.current.textNeutralDarker,
            fontSize = 11.sp
        )
    }

    Spacer(modifier = Modifier.width(12.dp))

    // A card with zero elevation is used only to clip the 48dp thumbnail to rounded corners.
    Card(
        shape = RoundedCornerShape(6.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // rememberAsyncImagePainter loads notificationRecord.image asynchronously; the Crop scale
        // fills the square and trims any overflow.
        Image(
            painter = rememberAsyncImagePainter(notificationRecord.image),
            contentDescription = null,
            modifier = Modifier.size(48.dp, 48.dp),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun RowScope.BreakingNewsNotificationComposable(
    item: AlertItem.Notification
) {
    // Lays out a 64dp image on the left and the record body plus time on the right.
    val notificationRecord = item.notificationRecord
    Card(
        shape = RoundedCornerShape(6.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Image(
            painter = rememberAsyncImagePainter(notificationRecord.image),
            contentDescription = null,
            modifier = Modifier.size(64.dp, 64.dp),
            contentScale = ContentScale.Crop
        )
    }

    Spacer(modifier = Modifier.width(12.dp))

    // Text content
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null body renders as an empty string, so the row still keeps its layout.
        Text(
            text = notificationRecord.body ?: "",
            color = LocalFigmaColors.current.textNeutralDarker,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            fontFamily = loraFontFamily,
            lineHeight = 21.sp,
            overflow   = TextOverflow.Ellipsis,
            maxLines   = 4
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = item.time,
            color = LocalFigmaColors.current.textNeutralDarker,
            fontSize = 11.sp
        )
    }
}

/**
 * Wraps a row so that swiping in either direction removes the record and tapping or long-pressing
 * reports it.
 */
@Composable
fun DismissWrapper(
    record: NotificationRecord,
    itemClicked:        (NotificationRecord) -> Unit,
    itemLongClicked:    (NotificationRecord) -> Unit,
    itemRemovedCallBack:(NotificationRecord) -> Unit,
    content: @Composable RowScope.()->Unit)
{
    // The state is remembered with the record captured at creation; the key block in the list
    // keeps this state tied to one record.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            when (it) {
                // Both swipe directions call the same removal callback, so the direction does not
                // matter.
                SwipeToDismissBoxValue.StartToEnd -> {
                    itemRemovedCallBack(record)
                }

                // The callback runs here, when the swipe is confirmed, before the dismiss
                // animation completes.
                SwipeToDismissBoxValue.EndToStart -> {
                    itemRemovedCallBack(record)
                }

                // Returning false for Settled rejects the change, and returning true for the two
                // swipe values lets the box move to the dismissed position.
                SwipeToDismissBoxValue.Settled -> return@rememberSwipeToDismissBoxState false
            }
            return@rememberSwipeToDismissBoxState true
        },
        // positional threshold of 45%
        positionalThreshold = { it * .45f }
    )
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = { DismissBackground(dismissState) },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .combinedClickable(onClick     = { itemClicked(record) },
                onLongClick = { itemLongClicked(record) }),
        content = content
    )
}

@Composable
fun FilterPanel(viewModel: AlertCenterViewModel) {

    // Reads the current value once per recomposition; collectAsState still triggers recomposition
    // when the state changes.
    val state = viewModel.uiState.collectAsState().value
    Row(
        Modifier
            .background(LocalFigmaColors.current.backgroundNeutralLightest)
            .padding(horizontal = 16.dp)
            .fillMaxWidth(1f)
            .height(52.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // One chip per filter in the order given by state.filters; a filter missing from
        // filterCounts shows a count of 0, which hides its badge.
        state.filters.forEach { filter ->
            NotificationFilterChip(selected = filter == state.selectedFilter,
                alertFilter = filter,
                count = state.filterCounts[filter] ?: 0,
                onClick = viewModel::filterChange)

        }
    }
    // Drawn outside the Row, so the divider spans the full width beneath the panel.
    HorizontalDivider()
}

/**
 * Shows a select-all checkbox with Delete and Cancel actions; both actions call the ViewModel
 * first, then leave selection mode.
 */
@Composable
fun SelectionPanel(viewModel: AlertCenterViewModel, cancel: ()->Unit) {
    val state by viewModel.uiState.collectAsState()
    Row(
        Modifier
            .background(LocalFigmaColors.current.backgroundNeutralLightest)
            .fillMaxWidth(1f)
            .height(52.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // Checked when isAllSelected() is true; toggling passes the new Boolean to toggleAll.
        Checkbox(
            checked = state.isAllSelected(),
            onCheckedChange = { viewModel.toggleAll(it) }
        )
        Text(
            text = "Select All",
            color = LocalFigmaColors.current.textNeutralDarker,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.weight(1f))
        // deleteSelection runs before cancel so the ViewModel acts on the current selection before
        // the screen leaves selection mode.
        TextButton(onClick = {
            viewModel.deleteSelection()
            cancel()
        }) { Text("Delete") }
        // cancelSelection lets the ViewModel clear its selection; cancel alone would only hide the
        // checkboxes.
        TextButton(onClick = {
            viewModel.cancelSelection()
            cancel()
        }) {
            Text("Cancel")
        }
    }
    HorizontalDivider()
}

/**
 * Draws one filter chip with its title and, for filters other than All, a red count badge.
 */
@Composable
fun NotificationFilterChip(
    selected: Boolean,
    alertFilter: AlertFilter,
    count: Int,
    onClick: (AlertFilter) -> Unit
) {
    FilterChip(
        selected = selected,
        onClick = { onClick(alertFilter) },
        label = {
            Text(
                text = alertFilter.title,
                color = if (selected) LocalFigmaColors.current.textNeutralWhite else LocalFigmaColors.current.textNeutralDark,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            if ((count) > 0 && alertFilter != AlertFilter.All) {
                Text(
                    text = if (count > 9) "9+" else count.toString(),
                    color = LocalFigmaColors.current.textNeutralLightest,
                    fontSize = 11.tdp,
                    lineHeight = 13.tdp,
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .background(LocalFigmaColors.current.backgroundShowbizRedBase,
                            RoundedCornerShape(8.dp))
                        .padding(horizontal = 5.dp))
            }
        },
        modifier = Modifier.padding(end = 8.dp),
        shape = RoundedCornerShape(8.dp),
        border = FilterChipDefaults.filterChipBorder(
            enabled = selected,
            selected = selected,
            borderColor = Color.Transparent,
            borderWidth = 0.dp,
        ),
        colors = FilterChipDefaults.filterChipColors(
            containerColor = LocalFigmaColors.current.backgroundNeutralLight,
            labelColor = LocalFigmaColors.current.textNeutralDark,
            selectedContainerColor = LocalFigmaColors.current.backgroundNeutralGreyDark,
            selectedLabelColor = LocalFigmaColors.current.backgroundNeutralWhite
        )
    )
}

/**
 * Renders the empty screen in its waiting state for previews.
 */
@Preview
@Composable
private fun EmptyAlertsComposablePreview() {
    EmptyAlertsScreen(PaddingValues(), EmptyScreenState.EmptyAlerts)
}

/**
 * Renders the empty screen in its notifications-off state, with the button, for previews.
 */
@Preview
@Composable
private fun EmptyAlertsComposableNotificationsPreview() {
    EmptyAlertsScreen(PaddingValues(), EmptyScreenState.NotificationsAreOff)
}
