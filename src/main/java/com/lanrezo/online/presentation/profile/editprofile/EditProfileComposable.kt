/*
 * Renders the profile editing screen: a scaffold with a back-button top bar, one editable
 * display-name field, and a Done button that hands the typed name to
 * EditProfileViewModel.saveProfileData. The screen reads the view model's uiState as Compose
 * state. It shows a toast whenever an update result arrives and then clears that result. While
 * isLoading is set, it lays a full-screen progress indicator over the form. EditComposableItem
 * edits a MutableState owned by the caller, so the Done callback always reads the latest typed
 * text.
 */
package com.lanrezo.online.presentation.profile.editprofile

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.composables.FullScreenProgressIndicator
import com.lanrezo.online.presentation.profile.ProfileOnScreenData
import com.lanrezo.online.presentation.profile.TopBarWithBackButtonAndActions
import com.lanrezo.online.presentation.profile.UpdateState
import com.lanrezo.online.presentation.utils.getAttrColor

@Composable
fun EditProfileComposable(
    editProfileViewModel: EditProfileViewModel,
    editData: ProfileOnScreenData?,
    onBackPressed: () -> Unit,
    ) {
    // The context is captured once here and reused by the tracking calls and the toast below.
    val context = LocalContext.current
    // collectAsState makes each new uiState emission recompose the screen, which drives both the
    // toast and the loading overlay.
    val viewModelState by editProfileViewModel.uiState.collectAsState()

    // Keyed on Unit, so this runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // Page tracking is only recorded on non-tablet devices, as decided by the isTablet boolean
        // resource.
        if(!context.resources.getBoolean(R.bool.isTablet)) {
            TrackingUtil.unsetExit(context, "profileEdit")
            TrackEvent.create("trackProfileEditPage").build().fire(context)
            ActivityTracker.getInstance().resetLastContent()
        }
    }

    Scaffold(
        topBar = {
            TopBarWithBackButtonAndActions(
                title = "Edit my profile",
                backAction = { onBackPressed() }
            )
        },
    ) { scaffoldPadding ->
        val pagePadding = dimensionResource(id = R.dimen.compose_page_padding)

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Width is capped at max_content_width before fillMaxSize. Background comes before
            // padding, so the colour also fills the padded margins. The scaffold's top padding
            // keeps the content below the top bar.
            Column(
                (Modifier.widthIn(max = dimensionResource(id = R.dimen.max_content_width)).fillMaxSize().background(getAttrColor(R.attr.secondaryBackgroundProfile)).padding(start = pagePadding, end = pagePadding, top = scaffoldPadding.calculateTopPadding())),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The toast is shown first and the state is cleared right after. Clearing it
                // returns updateState to Empty, so later recompositions do not raise the same
                // toast again.
                if (viewModelState.updateState != UpdateState.Empty) {
                    Toast.makeText(context, viewModelState.updateState.message, Toast.LENGTH_LONG).show()
                    editProfileViewModel.clearUpdateSuccessState()
                }
                // rememberSaveable keeps the typed text across configuration changes. editData is
                // only read for the initial value, and a null editData or a null displayName
                // starts the field empty.
                val displayName = rememberSaveable {
                    mutableStateOf(editData?.displayName?: "")
                }
                EditComposableItem("Display Name", displayName)

                // The name is read when the button is clicked, not when the lambda is created, so
                // it sends whatever the user has typed by then.
                EditDoneButton(callback = { editProfileViewModel.saveProfileData(displayName.value) })
            }
            // This is placed after the Column inside the same Box, so it draws on top of the form
            // while loading.
            if(viewModelState.isLoading) {
                FullScreenProgressIndicator()
            }
        }
    }
}

@Composable
fun EditDoneButton(callback: () -> Unit) {
    val profileRowCorner = dimensionResource(id = R.dimen.profile_row_corner)
    val profileRowHeight = dimensionResource(id = R.dimen.profile_row_height)
    val profileRowStartPadding = dimensionResource(id = R.dimen.profile_row_start_padding)

    // The button uses the theme attribute colours while enabled. Both disabled colours are
    // transparent. Its content padding sets only the start edge, so the other edges get zero
    // padding.
    Button(
        onClick = { callback() },
        modifier = Modifier
            .padding(top = 38.dp)
            .fillMaxWidth()
            .height(profileRowHeight)
            .background(
                color = Color.Unspecified,
                shape = RoundedCornerShape(profileRowCorner)
            ),
        colors = ButtonColors(getAttrColor(R.attr.home_blue_attr), getAttrColor(R.attr.profileLoginButtonText), Color.Transparent, Color.Transparent),
        contentPadding = PaddingValues(
            start = profileRowStartPadding
        ),
        content = ComposableSingletonsEditProfileComposableKt.doneButtonLabel
    )
}

/**
 * Draws a centred "Delete account" label in the delete_account colour. It has no click handler of
 * its own.
 */
@Composable
fun EditDeleteButton() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 40.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Delete account",
            color = colorResource(id = R.color.delete_account),
            fontSize = 14.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
            fontFamily = interFontFamily
        )
    }
}

/**
 * The field writes each edit straight into the caller's MutableState, so the caller owns the value
 * and can read it at any time. onClick defaults to doing nothing.
 */
@Composable
fun EditComposableItem(
    displayHeader: String,
    textToEdit: MutableState<String>,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = displayHeader,
            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
            color = getAttrColor(R.attr.primaryProfileForeground),
            fontSize = dimensionResource(id = R.dimen.profile_edit_small_header).value.sp,
            fontFamily = interFontFamily,
            fontWeight = FontWeight.W600,
        )
        // The focused, unfocused and disabled states share the same text, container and border
        // colours, so enabling or disabling the field does not change how it looks.
        OutlinedTextField(
            modifier = Modifier.clickable(onClick = { onClick() }).fillMaxWidth(),
            enabled = enabled,
            value = textToEdit.value,
            onValueChange = {
                textToEdit.value = it
            },
            textStyle = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            ),
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor =getAttrColor(R.attr.profileEditText),
                unfocusedTextColor =getAttrColor(R.attr.profileEditText),
                disabledTextColor = getAttrColor(R.attr.profileEditText),
                focusedContainerColor = getAttrColor(R.attr.primaryProfile),
                unfocusedContainerColor = getAttrColor(R.attr.primaryProfile),
                disabledContainerColor = getAttrColor(R.attr.primaryProfile),
                cursorColor = getAttrColor(R.attr.profileEditText),
                focusedBorderColor = getAttrColor(R.attr.composeDivider),
                unfocusedBorderColor = getAttrColor(R.attr.composeDivider),
                disabledBorderColor =getAttrColor(R.attr.composeDivider)
            )
        )
    }
}
