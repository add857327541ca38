/*
 * Shows an entry field that opens a modal bottom sheet where the user writes a top-level comment
 * or a reply, with a circular character counter in its footer. AddCommentCompose gets an
 * activity-scoped ArticleAddCommentViewModel, reacts to its ui state, and passes text from
 * InsertCommentBottomSheet to sendComment. InsertCommentBottomSheet owns the draft text and a
 * discard prompt that blocks hiding the sheet while unsent text remains. ProgressIndicatorProgress
 * turns the text length into an animated arc angle and a colour, and CircleIndicator draws that
 * arc with the two DrawScope helpers. The sheet stays up while the caller-owned open flag is true,
 * and closing it reports back through the posted-comment callback with null.
 */
package com.lanrezo.online.presentation.comment.addcomment

import android.animation.ValueAnimator
import android.widget.Toast
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanrezo.online.R
import com.lanrezo.online.presentation.comment.CommentsArticlePreview
import com.lanrezo.online.presentation.comment.EnterCommentComposable
import com.lanrezo.online.presentation.comment.HouseRuleText
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig
import java.util.regex.Pattern
import kotlinx.coroutines.launch

/**
 * Hard limit on draft length. The text field rejects any edit that would go past it, and the
 * counter measures its arc and remaining count against it.
 */
const val commentMaxCharacters = 1000

@Composable
fun AddCommentCompose(
    commentConfig: CommentConfig,
    rememberOpenAddCommentPopup: MutableState<Boolean>,
    replyToComment: Comment?,
    commentPostedCallbacks: (comment: Comment?) -> Unit,
) {
    val context = LocalContext.current
    // The router is passed only to the view model factory below.
    val router = ScreenRouterImpl.newInstance(LocalContext.current.getActivity())

    // The view model is scoped to the activity, so every recomposition gets the same instance and
    // the factory is used only when none exists yet. The activity must implement
    // ViewModelStoreOwner, or the cast throws.
    val commentViewModel: ArticleAddCommentViewModel = ViewModelProvider(
        LocalContext.current.getActivity() as ViewModelStoreOwner,
        ArticleAddCommentViewModel.Factory(router)
    )[ArticleAddCommentViewModel::class]
    // Each new uiState emission recomposes this function, which is how the success and failure
    // checks below are re-evaluated.
    val state by commentViewModel.uiState.collectAsState()

    // These checks run during composition. On success the caller receives the posted comment
    // first, and then resetState is called. The open flag is not touched here.
    if (state.isPostSuccessful) {
        commentPostedCallbacks.invoke(state.postedComment)
        commentViewModel.resetState()
    } else if (state.hasCommentFailed) {
        // A failure only shows a toast. The sheet and its draft text stay up, so the user can try
        // again.
        Toast.makeText(context, stringResource(R.string.add_comment_failed), Toast.LENGTH_LONG)
            .show()
    }


    // Tapping the entry field only sets the caller-owned flag. This function never sets it back to
    // false, so the caller must do so when the callback reports back.
    EnterCommentComposable(enterCommentAction = { rememberOpenAddCommentPopup.value = true }
    )

    if (rememberOpenAddCommentPopup.value) {
        // Keyed on Unit, this runs each time the sheet branch enters composition. Every opening
        // therefore sets the parent comment and tracks one click, and recompositions while the
        // sheet is open do not.
        LaunchedEffect(Unit) {
            commentViewModel.setParentComment(commentConfig, replyToComment)
            commentViewModel.trackCommentClick()
        }
        // dismissDialog reports null to the caller and resets the view model, so closing the sheet
        // without posting looks to the caller like a post that produced no comment.
        InsertCommentBottomSheet(
            commentConfig = commentConfig,
            replyToComment = replyToComment,
            isUserLoggedIn = state.isUserLoggedIn,
            sendCommentCallback = {
                if (!state.isUserLoggedIn || it.isNotEmpty()) {
                    // Sending is skipped only for a logged-in user with empty text. For example, a
                    // logged-in user with "" sends nothing, while a logged-out user with "" still
                    // reaches sendComment. The send button is dimmed in exactly that skipped case.
                    commentViewModel.sendComment(it)
                }
            },
            dismissDialog = {
                commentPostedCallbacks.invoke(null)
                commentViewModel.resetState()
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InsertCommentBottomSheet(
    commentConfig: CommentConfig,
    replyToComment: Comment?,
    isUserLoggedIn: Boolean,
    sendCommentCallback: (String) -> Unit,
    dismissDialog: () -> Unit
) {
    // True once the user confirms the discard prompt. Without it, confirmValueChange would block
    // the programmatic hide as well and bring the prompt back.
    var yesClicked by rememberSaveable { mutableStateOf(false) }
    var showDialogPrompt by rememberSaveable { mutableStateOf(false) }
    // The draft survives configuration changes because it is held with rememberSaveable.
    var text by rememberSaveable { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // skipPartiallyExpanded opens the sheet straight to full height. Returning false from
    // confirmValueChange keeps the sheet on screen while the prompt is shown. When the text is
    // empty, or discard was already confirmed, the change goes through.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { state ->
            // Ask for confirmation before hiding the sheet with unsent text
            if (state == SheetValue.Hidden && !yesClicked && text.isNotEmpty()) {
                showDialogPrompt = true
                return@rememberModalBottomSheetState false
            }
            true
        }
    )
    val composePadding = dimensionResource(R.dimen.compose_page_padding)
    val scope = rememberCoroutineScope()
    if (showDialogPrompt) {
        // Back press and outside taps cannot close the dialog, so only its two buttons do. Confirm
        // sets yesClicked before launching hide(), so the Hidden change is allowed. Cancel clears
        // both flags, and the sheet stays open with its text.
        AlertDialog(
            onDismissRequest = { showDialogPrompt = false },
            confirmButton = {
                TextButton(onClick = {
                    yesClicked = true
                    scope
                        .launch { sheetState.hide() }
                        .invokeOnCompletion {
                            // Runs after hide() ends. The prompt flag is cleared and the dismiss
                            // callback runs only if the sheet actually left the screen.
                            if (!sheetState.isVisible) {
                                showDialogPrompt = false
                                dismissDialog.invoke()
                            }
                        }
                    showDialogPrompt = false
                }) {}
            },
            dismissButton = {
                TextButton(onClick = {
                    yesClicked = false
                    showDialogPrompt = false
                }) {}
            },
            title = {},
            text = {},
            properties = DialogProperties(
                dismissOnClickOutside = false,
                dismissOnBackPress = false
            )
        )
    }
    // Swipes, outside taps and back presses reach onDismissRequest only after confirmValueChange
    // has let the sheet hide. An empty draft therefore closes the sheet straight away.
    ModalBottomSheet(
        modifier = Modifier
            .fillMaxHeight()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        onDismissRequest = { dismissDialog.invoke() },
        sheetState = sheetState,
        containerColor = getAttrColor(R.attr.w100)

    ) {

        // For a reply, the header reads the reply prefix, a space and the parent's alias in bold.
        // For a top-level comment it is just the plain prefix string.
        val annotatedString = buildAnnotatedString {
            if (replyToComment != null) {
                append(stringResource(R.string.commenting_on_reply))
                append(" ")
                withStyle(
                    style = SpanStyle(fontWeight = FontWeight.Bold)
                ) {
                    append(replyToComment.userAlias)
                }
            } else {
                append(stringResource(R.string.commenting_on))
            }
        }
        Row(
            modifier = Modifier
                .padding(start = composePadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically

        ) {
            // The reply icon appears only when replying, in front of the header text.
            if (replyToComment != null) {
                Image(
                    painter = painterResource(id = R.drawable.ic_reply_to),
                    contentDescription = "",
                    modifier = Modifier
                        .size(14.dp),
                    colorFilter = ColorFilter.tint(getAttrColor(R.attr.w40))
                )
            }
            Text(
                text = annotatedString,
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.grid_1)),
                color = getAttrColor(R.attr.w40),
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                fontFamily = interFontFamily
            )
        }
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.grid_2))
        )
        HorizontalDivider(color = getAttrColor(R.attr.w89))
        // This block shows what is being answered: the article preview for a top-level comment, or
        // the parent's decoded message cut to three lines with an ellipsis.
        if (replyToComment == null) {
            CommentsArticlePreview(commentConfig = commentConfig)

        } else {
            Text(
                text = replyToComment.messageDecoded,
                modifier = Modifier
                    .padding(composePadding),
                color = getAttrColor(R.attr.w10),
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                fontFamily = interFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
        HorizontalDivider(color = getAttrColor(R.attr.w89))

        // An edit that would go over the limit is dropped whole, not cut short. For example, with
        // 990 characters a paste of 20 would make 1010, so the text stays at 990. weight(1f) lets
        // the field fill the vertical space the full-height sheet leaves over.
        OutlinedTextField(
            value = text,
            onValueChange = {
                if (it.length <= commentMaxCharacters) {
                    text = it
                }
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        keyboardController?.show()
                    } else {
                        keyboardController?.hide()
                    }
                }
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .weight(1f),
            textStyle = TextStyle(
                color = getAttrColor(R.attr.w0),
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                fontFamily = interFontFamily
            ),
            placeholder = {},
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = getAttrColor(R.attr.w0),
                unfocusedTextColor = getAttrColor(R.attr.w0),
                focusedContainerColor = getAttrColor(R.attr.favChannelBackground),
                unfocusedContainerColor = getAttrColor(R.attr.favChannelBackground),
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
                disabledBorderColor = Color.Transparent,
                cursorColor = getAttrColor(R.attr.w0),
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = KeyboardType.Text
            )
        )

        // This runs once, after the first composition, when the focusRequester modifier is already
        // attached. The focus change then opens the keyboard through onFocusChanged.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
        HorizontalDivider(color = getAttrColor(R.attr.w89))

        // The footer holds the house rules, which take the free width, then the optional counter,
        // then the send button.
        Row(
            modifier = Modifier
                .align(Alignment.End)
                .padding(composePadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                HouseRuleText()
            }
            Spacer(modifier = Modifier.width(40.dp))
            // Screens 380dp wide or narrower show no counter. The length limit is still enforced
            // in onValueChange.
            if (LocalConfiguration.current.screenWidthDp > 380) {
                ProgressIndicatorProgress(
                    modifier = Modifier,
                    charactersMade = text.length
                )

                Spacer(modifier = Modifier.width(10.dp))
            }
            // The button has no enabled state. Dimming to half alpha only signals the logged-in
            // empty case that sendCommentCallback ignores.
            Button(
                modifier = Modifier,
                onClick = { sendCommentCallback.invoke(text) },
                colors = ButtonDefaults.buttonColors(
                    containerColor = getAttrColor(R.attr.home_blue_attr)
                        .copy(alpha = if (isUserLoggedIn && text.isEmpty()) 0.5f else 1f),
                    contentColor = getAttrColor(R.attr.profileLoginButtonText),
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = Color.Transparent
                ),
                contentPadding = PaddingValues(12.dp, 0.dp),
            ) {

            }
        }
    }


}

/**
 * Turns a character count into an animated ring. The arc grows clockwise with the length, the
 * colour shifts as the limit nears, and the ring pulses once when the limit is hit.
 */
@Composable
fun ProgressIndicatorProgress(
    modifier: Modifier,
    charactersMade: Int,
    warningThreshold: Int = 20,
    color: Color = getAttrColor(R.attr.home_blue_attr),
) {
    // The text field caps the length, so this stays between 0 and commentMaxCharacters.
    val charactersLeft = commentMaxCharacters - charactersMade

    // A percentage of the limit, for example 250 characters gives 25.
    val totalPercentDrawn: Float = charactersMade.toFloat() / commentMaxCharacters * 100

    // Percent times 3.6 gives degrees: 25 becomes 90, and 100 becomes a full 360-degree ring.
    val arcPercentDrawn: Float = (totalPercentDrawn * 3.6).toFloat()

    // Each new target is reached over 500 ms at constant speed, so the arc trails fast typing
    // instead of jumping.
    val sweep =
        animateFloatAsState(
            targetValue = arcPercentDrawn,
            animationSpec = tween(
                durationMillis = 500,
                easing = LinearEasing
            ),
            label = "sweep"
        )

    // This is held outside the effect so the animator's updates drive recomposition of the
    // indicator scale.
    val scaleRatio = remember { mutableFloatStateOf(1.0f) }
    // Keyed on the length, so this re-runs on every length change. An edit rejected at the limit
    // does not change the length, so the pulse plays once each time the count reaches 0. The
    // ValueAnimator goes 1.0 to 1.2 and back over 400 ms, writing the scale on every frame.
    LaunchedEffect(charactersMade) {
        // Pulse the indicator once the limit is reached
        if (charactersLeft == 0) {
            val animator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f).apply {
                duration = 400
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    scaleRatio.floatValue = value
                }
            }
            animator.start()
        }
    }

    // The first matching branch wins. For example, 1000 characters gives 0 left and red, 985 gives
    // 15 left and orange, and 500 gives the passed colour.
    val indicatorColor = when {
        charactersLeft == 0 -> colorResource(R.color.showbiz_red)
        charactersLeft < warningThreshold -> colorResource(R.color.science_orange)
        else -> color
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // isWarning uses the same threshold as the orange colour, so the numeric count appears
        // only when fewer than 20 characters are left.
        CircleIndicator(
            scale = scaleRatio.floatValue,
            sweepAngle = sweep.value,
            color = indicatorColor,
            isWarning = charactersLeft < warningThreshold,
            text = "$charactersLeft"
        )
    }
}

/**
 * Draws a 46dp indicator whose ring and optional count text share one colour. graphicsLayer
 * scaling changes only how it is drawn, not its layout, so the pulse does not shift nearby views.
 */
@Composable
fun CircleIndicator(
    scale: Float,
    sweepAngle: Float,
    color: Color,
    isWarning: Boolean,
    text: String,
    textColor: Color = getAttrColor(R.attr.w80),
    strokeWidth: Float = 5f,
) {
    Column(
        modifier = Modifier
            .size(46.dp)
            .graphicsLayer(scaleX = scale, scaleY = scale)
            .drawBehind {
                // The ring is drawn at 80% of the box, so a 100px box gives an 80px ring set 10px
                // in from each edge.
                val componentSize = Size(size.width / 1.25f, size.height / 1.25f)

                // Track
                backgroundIndicator(
                    componentSize = componentSize,
                    indicatorColor = textColor,
                    indicatorStrokeWidth = strokeWidth
                )

                // Indicator
                foregroundIndicator(
                    sweepAngle = sweepAngle,
                    componentSize = componentSize,
                    indicatorColor = color,
                    indicatorStrokeWidth = strokeWidth
                )
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isWarning) {
            EmbeddedElements(
                smallText = text,
                color = color,

                )
        }
    }
}

/**
 * Draws the full 360-degree track centred in the draw area. The offsets are half the leftover
 * space on each axis, so a component smaller than the area sits in its middle.
 */
fun DrawScope.backgroundIndicator(
    componentSize: Size,
    indicatorColor: Color,
    indicatorStrokeWidth: Float,
) {
    val stroke = Stroke(
        width = indicatorStrokeWidth,
        cap = StrokeCap.Round
    )

    val xCenterOffset = (size.width - componentSize.width) / 2f
    val yCenterOffset = (size.height - componentSize.height) / 2f

    drawArc(
        color = indicatorColor,
        startAngle = 0f,
        sweepAngle = 360f,
        useCenter = false,
        topLeft = Offset(xCenterOffset, yCenterOffset),
        size = componentSize,
        style = stroke
    )
}

/**
 * Starts at 270 degrees, which is 12 o'clock in DrawScope angles where 0 points right. The arc
 * then runs clockwise by sweepAngle over the track, using the same centring as the background.
 */
fun DrawScope.foregroundIndicator(
    sweepAngle: Float,
    componentSize: Size,
    indicatorColor: Color,
    indicatorStrokeWidth: Float,
) {
    val stroke = Stroke(
        width = indicatorStrokeWidth,
        cap = StrokeCap.Round
    )

    val xCenterOffset = (size.width - componentSize.width) / 2f
    val yCenterOffset = (size.height - componentSize.height) / 2f

    drawArc(
        color = indicatorColor,
        startAngle = 270f,
        sweepAngle = sweepAngle,
        useCenter = false,
        topLeft = Offset(xCenterOffset, yCenterOffset),
        size = componentSize,
        style = stroke
    )
}


/**
 * Shows the remaining count inside the ring, centred and in the indicator colour.
 */
@Composable
fun EmbeddedElements(smallText: String, color: Color) {
    Text(
        text = smallText,
        color = color,
        fontSize = 13.sp,
        fontWeight = FontWeight(400),
        fontFamily = interFontFamily,
        textAlign = TextAlign.Center
    )
}

/**
 * Returns true if the string has at least one character in the Unicode "Symbol, other" category,
 * which covers many emoji. A null input is turned into the text "null" by toString, so it returns
 * false.
 */
fun containsEmoji(emailStr: String?): Boolean {
    return Pattern.compile("\\p{So}+", Pattern.CASE_INSENSITIVE).matcher(emailStr.toString()).find()
}
