/*
 * Shows tooltip popups inside a fullscreen dialog and draws a tooltip card whose tail points at a
 * given screen point. showComposeDialog wraps a ComposeView in a dialog, attaches the activity's
 * lifecycle and saved-state owners to it, and hands the dialog to the content lambda so the
 * content can close itself. TooltipScaffoldComposable converts the anchor point from pixels to dp
 * and pads a transparent full-size surface so the card sits next to that point. It reports
 * dismissal through one callback: false for a tap on the surface, true for the close button.
 * TooltipBody supplies a title and text for the card's content slot.
 */
package com.lanrezo.online.presentation.tooltip

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.extensions.wrapInFullscreenDialog
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.ui.theme.AppTheme

fun showComposeDialog(context: Context, content: @Composable (DialogInterface) -> Unit) {
    val composeView = ComposeView(context)
    val dialog = composeView.wrapInFullscreenDialog()

    // Turning off decor fitting lets the dialog draw behind the system bars, which is why the
    // bottom-anchored tooltip layouts add navigation-bar inset padding themselves.
    dialog.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
    // The context must resolve to an activity that is both a LifecycleOwner and a
    // SavedStateRegistryOwner. The dialog's window is separate from the activity's view tree, so
    // the ComposeView needs these owners set explicitly before it can compose.
    composeView.setViewTreeLifecycleOwner((context.activity as LifecycleOwner))
    composeView.setViewTreeSavedStateRegistryOwner((context.activity as SavedStateRegistryOwner))
    // The dialog is passed in as a DialogInterface so the content can dismiss it, for example from
    // a tooltip dismiss callback.
    composeView.setContent {
        content(dialog)
    }
    dialog.show()
}

@Composable
fun TooltipBody(title: String, text: String) {
    Text(
        text = title,
        color = getAttrColor(R.attr.colorTextNeutralLightest),
        fontSize = 14.sp,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily
    )
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = text,
        color = getAttrColor(R.attr.colorTextNeutralGreyLight),
        fontSize = 14.sp,
        fontFamily = interFontFamily
    )
}

@Composable
fun TooltipScaffoldComposable(
    point: Point,
    dismiss: (dismissedByUser: Boolean) -> Unit,
    direction: TooltipDirection = TooltipDirection.TopEnd,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // This is the gap from the anchor's x to the right screen edge, in dp. For example, if
    // getDpFromPx turns a 180 px gap into 60, the TopEnd and BottomEnd end padding becomes 60 − 24
    // = 36 dp.
    val endPadding =
        (1.0f * ViewUtils.getDpFromPx(context, context.resources.displayMetrics.widthPixels - point.x)).dp
    // This value is negative when the anchor lies right of the screen centre. Only the
    // BottomCenter tail uses it, to slide the tail horizontally under the anchor.
    val centerPaddingOffset =
        (ViewUtils.getDpFromPx(context, context.resources.displayMetrics.widthPixels / 2 - point.x)).dp
    // For the bottom directions, point.y is used as a distance from the bottom edge, while TopEnd
    // uses the same value as a distance from the top.
    val bottomPadding = ViewUtils.getDpFromPx(context, point.y).dp
    AppTheme {
        Surface(
            modifier = Modifier.clickable {
                // Any tap that reaches the surface, and not only the close button, dismisses the
                // tooltip with dismissedByUser = false.
                dismiss(false)
            }.semantics { testTagsAsResourceId = true },
            color = Color.Transparent
        ) {
            Box(
                modifier = when (direction) {
                    // maxOf keeps the end padding at 0 dp or more, because Compose padding rejects
                    // negative values when the anchor is within 24 dp of the right edge.
                    TooltipDirection.TopEnd -> Modifier.padding(top = ViewUtils.getDpFromPx(context, point.y).dp, end = maxOf(endPadding - 24.dp, 0.dp))
                    TooltipDirection.BottomCenter -> Modifier.padding(bottom = bottomPadding).windowInsetsPadding(WindowInsets.navigationBars)
                    TooltipDirection.BottomEnd -> Modifier.padding(end = maxOf(endPadding - 24.dp, 0.dp), bottom = bottomPadding).windowInsetsPadding(WindowInsets.navigationBars)
                },

                contentAlignment = when (direction) {
                    TooltipDirection.TopEnd -> Alignment.TopEnd
                    TooltipDirection.BottomCenter -> Alignment.BottomCenter
                    TooltipDirection.BottomEnd -> Alignment.BottomEnd
                }
            ) {
                // Card and tail share this box, and the tail is declared last, so it is drawn over
                // the card's edge.
                Box(contentAlignment = Alignment.TopStart) {
                    Box(
                        modifier = when (direction) {
                            // The 9 dp shift moves the card away from the tail, down for the top
                            // tail and up for the bottom ones, so the tail sticks out past the
                            // card.
                            TooltipDirection.TopEnd -> Modifier.offset(y = 9.dp)
                            TooltipDirection.BottomCenter -> Modifier.offset(y = (-9).dp)
                            TooltipDirection.BottomEnd -> Modifier.offset(y = (-9).dp)
                        }
                            .width(320.dp)
                            .shadow(10.dp, RoundedCornerShape(18.dp))
                            .background(getAttrColor(R.attr.w99), RoundedCornerShape(18.dp)),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The close button is the only path that reports dismissedByUser = true.
                        IconButton(
                            onClick = { dismiss(true) },
                            modifier = Modifier.align(Alignment.TopEnd)
                                .padding(0.dp).size(40.dp).testTag("tooltip_close")
                        ) {
                            Icon(
                                painterResource(id = R.drawable.ic_infopage_clear),
                                contentDescription = "",
                                modifier = Modifier,
                                tint = getAttrColor(R.attr.colorLinkNeutralDefault)
                            )
                        }
                        content()
                    }
                    Image(
                        painterResource(id = R.drawable.tooltip_tail),
                        contentDescription = "",
                        modifier = when (direction) {
                            TooltipDirection.TopEnd -> Modifier.align(Alignment.TopEnd).offset(x = (-12).dp)
                            // The tail is rotated 180 degrees for the bottom directions so that it
                            // points down toward an anchor below the card.
                            TooltipDirection.BottomCenter -> Modifier.align(Alignment.BottomCenter).rotate(180f).offset(x = centerPaddingOffset)
                            TooltipDirection.BottomEnd -> Modifier.align(Alignment.BottomEnd).offset(x = (-12).dp).rotate(180f)
                        },
                        colorFilter = ColorFilter.tint(getAttrColor(R.attr.w99))
                    )
                }
            }
        }
    }
}
