/*
 * Shows a first-run onboarding flow and reports the chosen text size to the caller through a
 * scaled float. OnBoardingCompose puts OnboardingContent inside a container picked by the isTablet
 * resource: a full-height modal bottom sheet on phones, or a dialog on tablets. On phones the
 * content is a two-page pager (OnboardingPageOne with the layout choice, then OnboardingPageTwo
 * with the don't-show flag and font size); tablets get a single page that renders
 * OnboardingPageTwo. Leaving page 0 writes the layout preference to the setting store, and "Next"
 * on the last page ends the flow with an integer that is scaled before completionCallback receives
 * it.
 */
package com.lanrezo.online.presentation.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.lanrezo.online.R
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.profile.ProfileButton
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getTdp

import kotlinx.coroutines.launch

@Composable
fun OnBoardingCompose(
    completionCallback: (Float) -> Unit,
    dismissCallback: () -> Unit
) {
    // Setting testTagsAsResourceId makes the testTag values below ("onboarding_title",
    // "button_back", "button_next") visible as resource ids to UI automation tools.
    OnBoardingContainerWrapper(
        modifier = Modifier.semantics { testTagsAsResourceId = true },
        dismiss = dismissCallback
    ) {
        // textSize is 0 when the don't-show flag is set, otherwise the chosen font size (16 by
        // default); it passes through OnboardingTextConfig.getScaledValue before
        // completionCallback gets it, while dismissCallback only fires on a dismiss request from
        // the container.
        OnboardingContent { textSize ->
            completionCallback.invoke(OnboardingTextConfig.getScaledValue(textSize))
        }
    }
}

@Composable
fun OnBoardingContainerWrapper(
    modifier: Modifier = Modifier,
    dismiss: () -> Unit,
    content: @Composable (ColumnScope.() -> Unit)
) {
    // The same content lambda goes to either container, so OnboardingContent has to read isTablet
    // on its own to decide its page count.
    if (booleanResource(R.bool.isTablet)) {
        OnBoardingTabletDialog(
            modifier = modifier,
            dismiss = dismiss,
            content = content
        )
    } else {
        OnboardingBottomSheet(
            modifier,
            dismiss = dismiss,
            content = content
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OnboardingBottomSheet(
    modifier: Modifier = Modifier,
    dismiss: () -> Unit,
    content: @Composable (ColumnScope.() -> Unit)
) {
    // skipPartiallyExpanded makes the sheet open straight to full height, which fits the
    // fillMaxHeight modifier below.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The safeDrawing insets padding keeps the sheet content clear of the system bars and display
    // cutouts.
    ModalBottomSheet(
        onDismissRequest = dismiss,
        modifier = modifier
            .fillMaxHeight()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        sheetState = state,
        containerColor = getAttrColor(R.attr.w96),
        content = content
    )
}

@Composable
fun OnBoardingTabletDialog(
    modifier: Modifier = Modifier,
    dismiss: () -> Unit,
    content: @Composable (ColumnScope.() -> Unit)
) {
    val composePagePadding = dimensionResource(R.dimen.compose_page_padding)

    // With back press and outside clicks disabled, those gestures do not call onDismissRequest, so
    // on tablets the "Next" button in the content is how the user leaves.
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        )
    ) {
        // wrapContentHeight lets the dialog size itself to the content, and the rounded background
        // is drawn before the inner padding so the padding sits inside the card.
        Column(
            modifier = modifier
                .wrapContentHeight()
                .background(getAttrColor(R.attr.w96), RoundedCornerShape(10.dp)).padding(composePagePadding)
        ) {
            content()
        }
    }
}

@Composable
fun OnboardingContent(
    dismiss: (Int) -> Unit
) {
    val scope = rememberCoroutineScope()
    val composePagePadding = dimensionResource(R.dimen.compose_page_padding)
    val isTablet =  booleanResource(R.bool.isTablet)
    // Tracks whether the pager is on page 0; the snapshotFlow collector below keeps it in sync,
    // and rememberSaveable keeps the value across configuration changes.
    val showPageOne = rememberSaveable { mutableStateOf(true) }
    // On tablets there is one page, so currentPage stays 0 and showPageOne stays true even though
    // that page shows OnboardingPageTwo content.
    val pageCount = if (isTablet) 1 else 2
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { pageCount })
    // Default font size; OnboardingPageTwo receives this state, and its value is what "Next"
    // reports unless the don't-show flag is set.
    val currentSetFontSize = rememberSaveable { mutableIntStateOf(16) }
    val dontShowMsgSetting = rememberSaveable { mutableStateOf(false) }
    // Starts as true (dynamic layout) and is handed to OnboardingPageOne; it is read again only
    // when the pager leaves page 0.
    val isDynamicLayoutSelected = rememberSaveable { mutableStateOf(true)}
    val settingStore = DependencyResolverImpl.instance.settingStore

    // snapshotFlow emits the current page once at start and then on every change. Each move off
    // page 0 writes the layout again, so going back and forth stores the latest choice. On tablets
    // the page never leaves 0, so no layout is written here.
    LaunchedEffect(key1 = pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            showPageOne.value = page == 0
            if (!showPageOne.value) {
               val selectedLayout =if(isDynamicLayoutSelected.value) {
                   Profile.DisplayOptions.ChannelLayout.DYNAMIC.asPref()
                } else {
                   Profile.DisplayOptions.ChannelLayout.COMPACT.asPref()
                }
                val layout = selectedLayout
                // save() is chained after setUserSetting, so the value is stored on every page
                // change, not only on completion.
                settingStore.setUserSetting("com.lanrezo.online.accounts.key.LAYOUT", layout).save()


            }
        }
    }

    val sizeModifier = if (isTablet) {
        Modifier.wrapContentHeight()
    } else {
        Modifier.fillMaxSize()
    }

    Column(modifier = Modifier.padding(bottom = 28.dp)) {
        Text(
            stringResource(id = R.string.onboarding_welcome),
            modifier = Modifier.fillMaxWidth().testTag("onboarding_title"),
            color = getAttrColor(R.attr.w10),
            fontSize = getTdp(16),
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            textAlign = TextAlign.Center
        )
        HorizontalDivider(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.grid_2_5)),
            color = getAttrColor(attr = R.attr.composeDivider)
        )

        // The step indicator appears only on phones, where there are two pages to show.
        if (!isTablet) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.grid_3)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Exactly one of the two numbers is highlighted: "1" while on page 0, "2" on any
                // other page.
                OnBoardingPageNumber("1", showPageOne.value)
                val lineColor = getAttrColor(R.attr.w40)
                // The dashed connector is drawn in raw pixels along the box's top edge: 130 px
                // long, 4 px stroke, 4 px dashes with 6 px gaps. Only the box's 40.dp width takes
                // part in layout.
                Box(
                    Modifier
                        .drawWithCache {
                            onDrawBehind {
                                drawLine(
                                    color = lineColor,
                                    start = Offset(0f, 0f),
                                    end = Offset(130f, 0f),
                                    strokeWidth = 4f,
                                    pathEffect = PathEffect.dashPathEffect(
                                        floatArrayOf(4f, 6f), 0f
                                    )
                                )
                            }
                        }
                        .width(40.dp)
                )

                OnBoardingPageNumber("2", !showPageOne.value)
            }
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.wrapContentHeight().fillMaxWidth()
        )
        { page ->
            // Tablets only show the second page
            if (page == 0 && !isTablet) {
               // Only phones reach this branch, at page 0.
               OnboardingPageOne(isDynamicLayoutSelected)
            } else {
                // Reached by page 1 on phones and by the single page 0 on tablets.
                OnboardingPageTwo(dontShowMsgSetting, currentSetFontSize)
            }
        }
        // Transparent dividers act as fixed-height vertical spacers here and below.
        HorizontalDivider(
            thickness = dimensionResource(R.dimen.grid_1_half),
            color = Color.Transparent
        )
        Row(
            modifier = Modifier
                .padding(horizontal = composePagePadding)
                .align(Alignment.End),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The Back button exists only after leaving page 0, so it never appears on tablets,
            // where showPageOne stays true.
            if (!showPageOne.value) {
                TextButton(
                    onClick = {
                        // Transition to page 0 when "Back" is clicked
                        scope.launch {
                            // animateScrollToPage suspends, so it runs in the composition's scope;
                            // the page change then reaches showPageOne through the snapshotFlow
                            // collector.
                            pagerState.animateScrollToPage(0)
                        }
                    },
                    modifier = Modifier
                        .heightIn(max = 46.dp)
                        .weight(1f)
                        .testTag("button_back"),

                    content = {
                        Text(
                            stringResource(id = R.string.back),
                            color = getAttrColor(attr = R.attr.composeTextButtonColor),
                            fontSize = TextUnit(16F, TextUnitType.Sp),
                            fontFamily = interFontFamily
                        )
                    })
            }

            ProfileButton(
                Modifier
                    .size(width = 174.dp, 46.dp)
                    .testTag("button_next"),
                stringResource(id = R.string.next),
                {
                    // On a phone at page 0, Next only advances the pager. Everywhere else it
                    // finishes: with the don't-show flag set it reports 0, otherwise the chosen
                    // size, e.g. 18 if the user picked 18.
                    if (pagerState.currentPage == 0 && !isTablet) {
                        // Transition to page 1 when "Next" is clicked
                        scope.launch {
                            pagerState.animateScrollToPage(1)
                        }
                    } else {
                        dismiss.invoke(if (dontShowMsgSetting.value) 0 else currentSetFontSize.intValue)
                    }
                }
            )
        }

        HorizontalDivider(
            thickness = composePagePadding,
            color = Color.Transparent
        )
        // Regular skip text, then a bold settings word, then regular trailing text. The separating
        // spaces are appended inside each later span, so the space before the settings word is
        // bold too.
        val skipTextAnnotated = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.W400,
                )
            ) {
                append(stringResource(R.string.skip_text))
            }
            withStyle(style = SpanStyle(fontWeight = FontWeight.W700)) {
                append(" ")
                append(stringResource(R.string.settings))
            }
            withStyle(style = SpanStyle(fontWeight = FontWeight.W400)) {
                append(" ")
                append(stringResource(R.string.anytime))
            }
        }
        Text(
            text = skipTextAnnotated,
            modifier = Modifier.fillMaxWidth(),
            color = getAttrColor(R.attr.w20),
            fontSize = getTdp(13),
            fontFamily = interFontFamily,
            textAlign = TextAlign.Center
        )
        HorizontalDivider(
            thickness = dimensionResource(R.dimen.grid_1),
            color = Color.Transparent
        )
    }
}

@Composable
fun OnBoardingPageNumber(numberText: String, selected: Boolean) {
    // The selected number gets a favChannelSearchBack circle with white text; an unselected one
    // gets a divider-colored circle with w40 text.
    val color = if (selected) R.attr.favChannelSearchBack else R.attr.composeDivider
    Text(
        modifier = Modifier
            .background(
                getAttrColor(attr = color),
                CircleShape
            )
            .padding(horizontal = 10.dp),
        text = numberText,
        color = if (selected) {
            Color.White
        } else {
            getAttrColor(attr = R.attr.w40)
        },
        fontSize = getTdp(13),
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily,
        maxLines = 1
    )
}

/**
 * Fills the width with a rounded, tinted box whose height is a quarter of the screen height, e.g.
 * 800 dp screen gives 200 dp. The content is placed according to alignment.
 */
@Composable
fun OnboardingCenterBox(
    alignment: Alignment = Alignment.Center,
    content: @Composable (BoxScope.() -> Unit)
) {
    // screenHeightDp is an Int of dp, so it is converted to Dp before the division.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp / 4
    Box(
        modifier = Modifier
            .height(screenHeight)
            .clip(RoundedCornerShape(10.dp))
            .background(getAttrColor(attr = R.attr.onboarding_home_bg))
            .padding(dimensionResource(R.dimen.compose_page_padding))
            .fillMaxWidth(),
        contentAlignment = alignment,
        content = content
    )
}
