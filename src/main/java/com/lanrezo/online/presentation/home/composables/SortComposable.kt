/*
 * Draws a pill-shaped two-option sort toggle near the bottom of the screen and writes the chosen
 * sort type to the setting store. SortComposable reads the stored temporary sort type and passes
 * its enum name as the selected key to SegmentedToggleComposable. The toggle keeps its own saved
 * selection and reports each button's width through onPlaced to an activity-scoped
 * SegmentedToggleViewModel. It then sizes and shifts a highlight Surface from those widths,
 * animating its bounds in a LookaheadScope. A click moves the highlight at once and calls onChange
 * 250 ms later.
 */
package com.lanrezo.online.presentation.home.composables

import android.annotation.SuppressLint
import android.os.Build
import androidx.compose.animation.animateBounds
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LookaheadScope
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.viewmodels.SegmentedToggleViewModel
import com.lanrezo.online.presentation.utils.selected
import com.lanrezo.online.ui.theme.LocalFigmaColors
import com.mobilefuse.sdk.utils.pxToDp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns the bottom gap for floating controls: a base height plus 16dp.
 */
@Composable
fun bottomFloatingBtnMargin(): Dp {
    // On API 29 a fixed 56dp is used; on every other level the navigation bar inset is used, so a
    // 48dp inset gives 64dp.
    val height = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
        56.dp
    } else WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    return height + 16.dp
}

@SuppressLint("FrequentlyChangingValue")
@Composable
fun SortComposable() {
    val bottomFloatingBtnMargin = bottomFloatingBtnMargin()
    val settingStore = DependencyResolverImpl.getInstance().settingStore
    // Read from the store on first composition and kept across recreation. onChange writes only to
    // the store, so after that the toggle's own selectedState drives what is shown.
    var selected = rememberSaveable {
        mutableStateOf(settingStore.temporarySortType)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp, bottom = bottomFloatingBtnMargin),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The first item of each pair must be a ChannelFetcher.SortType constant name, because
        // valueOf throws IllegalArgumentException for any other string.
        SegmentedToggleComposable(
            modifier  = Modifier.shadow(24.dp),
            values = listOf(
                Pair("EDITOR", "Featured"),
                Pair("LATEST", "Latest")
            ),
            selected = (selected.value.name),
            onChange = { selectedValue ->
                settingStore.temporarySortType =  ChannelFetcher.SortType.valueOf(selectedValue)
            })
    }
}

@Composable
fun SegmentedToggleComposable(
    modifier: Modifier = Modifier,
    values: List<Pair<String, String>>,
    selected: String,
    onChange: (String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The ViewModel key is the joined labels, here "Featured,Latest". Toggles with the same labels
    // in one activity share measured widths. The result of getActivity must be a
    // ViewModelStoreOwner or the cast throws.
    val viewModel = (getActivity(context) as ViewModelStoreOwner).run {
        ViewModelProvider(this)[
                values.joinToString(",") {
                    it.second
                },
            SegmentedToggleViewModel::class.java,
        ]
    }

    // Widths in pixels, indexed by button position, as reported through setSize.
    val uiState by viewModel.uiState.collectAsState()
    // Seeded from selected only once; later changes to the selected parameter do not reset it.
    var selectedState by rememberSaveable { mutableStateOf(selected) }


    Surface(
        modifier = modifier
            .height(44.dp),
        shape = RoundedCornerShape(100),
        color = LocalFigmaColors.current.backgroundNeutralWhite
    ) {
        Box(
            modifier = Modifier.padding(2.dp),
            contentAlignment = Alignment.TopStart
        ) {
            LookaheadScope {
                // Is -1 when selectedState matches no key. The highlight then gets width 0 and
                // offset 0.
                val i = values.indexOfFirst { it.first == selectedState }

                Surface(
                    modifier = Modifier
                        .width(
                            if (i >= 0 && i < uiState.size) {
                                // Until the selected button has been placed and reported, uiState
                                // can be too short, so the highlight stays 0dp wide.
                                pxToDp((uiState[i]), context).dp
                            } else {
                                0.dp
                            }
                        )
                        // Shift the highlight by the widths of the buttons before the selected one
                        .offset {
                            // With widths [200, 180] and i = 1, the offset is 200px. With i = 0
                            // there is no shift.
                            val absoluteOffset = if (i > 0) uiState.take(i).reduceRight { a, b -> a + b } else 0
                            IntOffset(absoluteOffset, 0)
                        }
                        .fillMaxHeight()
                        .animateBounds(
                            lookaheadScope = this@LookaheadScope,
                            boundsTransform = { _, _ ->
                                spring(
                                    dampingRatio = Spring.DampingRatioLowBouncy,
                                    stiffness = Spring.StiffnessLow,
                                    visibilityThreshold = Rect.VisibilityThreshold
                                )

                            }
                        ),
                    shape = RoundedCornerShape(100),
                    color = LocalFigmaColors.current.backgroundNeutralLight,
                ) {}

                // Each button's width drives the highlight, so the buttons must stay in this Row
                // order to match the indices used for the offset.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    values.forEachIndexed { index, (k, v) ->
                        SortToggleButton(
                            modifier = Modifier.onPlaced {
                                // onPlaced is the outermost modifier on the button. The reported
                                // width therefore includes its 13dp side padding, so the highlight
                                // covers the whole button.
                                viewModel.setSize(index, it.size.width)
                            },
                            text = v,
                            isSelected = (selectedState == k),
                            onClick = {
                                selectedState = k
                                scope.launch {
                                    // The highlight moves right away, but the callback waits 250
                                    // ms. The coroutine runs in the composition's scope, so a
                                    // pending call is cancelled if the toggle leaves composition.
                                    // Repeated clicks each launch their own call.
                                    delay(250)
                                    onChange(k)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun SortToggleButton(
    modifier: Modifier = Modifier,
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // The selected label uses the darker text color and the others use grey.
    val textColor = if (isSelected) {
        LocalFigmaColors.current.textNeutralDarker
    }else {
        LocalFigmaColors.current.textNeutralGreyDark
    }

    // The test tag comes from both the label and the selection state, so tests can find the
    // selected button. Clicks cover the full height, padding included.
    Box(
        modifier = modifier
            .testTag(selected(text, isSelected))
            .padding(horizontal = 13.dp, vertical = 0.dp)
            .fillMaxHeight()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The 13sp W600 Inter label sets the button's width, and that width in turn sizes the
        // highlight.
        Text(
            text = text,
            color = textColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
        )
    }
}
/**
 * Preview that places the full sort toggle in a top-aligned Column.
 */
@Preview
@Composable
fun SortComposable_preview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SortComposable()
    }
}
