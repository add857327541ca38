/*
 * Renders a channel section divider in Compose as a column that can hold a top line, a title row
 * and a bottom line. Each part is shown or hidden by SectionDividerRules, based on the module's
 * style. The title row gets its buttons from a header UI state. That state is resolved from the
 * module, the subscription flag in LocalMailPlusPaywall and a localized default subscribe label.
 * Colours come from the module's light/dark ThemedColor when one is set, and otherwise fall back
 * to LocalFigmaColors. Row and link taps go through DeeplinkActivity using the hosting
 * AppCompatActivity, and the previews wrap each case in AppTheme plus a paywall context, because
 * the header reads that composition local.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import android.net.Uri
import androidx.activity.compose.LocalActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.channel.SectionDividerWithDots
import com.lanrezo.online.presentation.deeplink.DeeplinkActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionDividerTheme
import com.lanrezo.online.presentation.home.pojo.SectionModule
import com.lanrezo.online.presentation.hubs.compose.forActiveTheme
import com.lanrezo.online.presentation.hubs.compose.toComposeColor
import com.lanrezo.online.presentation.utils.LocalMailPlusPaywall
import com.lanrezo.online.presentation.utils.MailPlusPaywallContext
import com.lanrezo.online.repository.api.dto.ThemedColor
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Sample module that every preview below builds on, either directly or through copy(), which
 * overrides the style, icon, theme, headline or button fields for each case; its title and divider
 * colours share one light/dark pair.
 */
internal val previewRoyalsSection = SectionModule(
    headline = "Royals",
    style = ChannelDividerStyle.Section,
    iconURL = "https://img.news.example/i/mobile/channel_icons_gradient/Channel=Royals.png",
    buttonURL = "https://www.portal.example/news/royals/index.html",
    theme = SectionDividerTheme(
        title = ThemedColor(
            light = "#531473",
            dark = "#9872ab",
        ),
        divider = ThemedColor(
            light = "#531473",
            dark = "#9872ab",
        ),
    ),
)

/**
 * Entry point for one section module; it draws only the parts the style allows, and it draws
 * nothing but padding when the rules hide all three.
 */
@Composable
fun SectionDivider(module: SectionModule) {
    // Insets 16dp on both sides and 8dp below, with nothing above, so the first drawn part sits
    // flush against the content before the divider.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 8.dp,
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each 8dp spacer sits inside the same check as its line, so a style that hides a line
        // also drops that gap; a style showing only the title gets no extra spacing around it.
        if (SectionDividerRules.showTopLine(module.style)) {
            DividerLine(module)
            Spacer(Modifier.height(8.dp))
        }
        // The title colour is resolved here and passed down; a null headline still yields nothing,
        // because TitleText returns early.
        if (SectionDividerRules.showTitle(module.style)) {
            TitleText(
                module = module,
                titleColor = titleColor(module),
            )
        }
        if (SectionDividerRules.showBottomLine(module.style)) {
            Spacer(Modifier.height(8.dp))
            DividerLine(module)
        }
    }
}

/**
 * The thickness number from the rules, turned into dp; the thin, dotted and solid-bar kinds all
 * share it.
 */
@Composable
private fun dividerLineThickness(module: SectionModule) =
    SectionDividerRules.dividerThicknessDp(module.style).dp

/**
 * The theme's divider colour is used only when both theme and its divider are non-null; a null at
 * either level falls back to the neutral darker background colour.
 */
@Composable
private fun dividerColor(module: SectionModule): Color =
    module.theme?.divider?.themedComposeColor() ?: LocalFigmaColors.current.backgroundNeutralDarker

/**
 * Same fallback chain as the divider colour: a missing theme or missing title colour gives the
 * neutral black text colour.
 */
@Composable
private fun titleColor(module: SectionModule): Color =
    module.theme?.title?.themedComposeColor() ?: LocalFigmaColors.current.textNeutralBlack

@Composable
private fun TitleText(
    module: SectionModule,
    titleColor: Color,
) {
    // With no headline, the whole header row is skipped, including any link or subscribe buttons,
    // so a title-showing style with a null headline renders only its lines.
    val title = module.headline ?: return
    SectionHeaderRow(
        module = module,
        title = title,
        titleColor = titleColor,
    )
}

@Composable
private fun DividerLine(module: SectionModule) {
    // The line kind comes from the rules, not straight from the style. None draws nothing, yet the
    // caller's 8dp spacer is still added whenever the rules report that the line should show.
    when (SectionDividerRules.dividerLineKind(module.style)) {
        SectionDividerLineKind.ThinHorizontal -> Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            HorizontalDivider(
                color = dividerColor(module),
                thickness = dividerLineThickness(module),
            )
        }

        SectionDividerLineKind.SolidBar -> SolidSectionLine(module)

        SectionDividerLineKind.Dotted -> Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Always three dots; the thickness value becomes the height here, and the divider
            // colour is reused.
            SectionDividerWithDots(
                dotCount = 3,
                height = dividerLineThickness(module),
                color = dividerColor(module),
            )
        }

        SectionDividerLineKind.None -> Unit
    }
}

@Composable
private fun SectionHeaderRow(
    module: SectionModule,
    title: String,
    titleColor: Color,
) {
    // Null when the host is not an AppCompatActivity; then the row is never made clickable and the
    // link button's tap does nothing.
    val activity = LocalActivity.current as? AppCompatActivity
    val mailPlusPaywall = LocalMailPlusPaywall.current
    val defaultSubscribeLabel = stringResource(R.string.section_divider_subscribe_button_default)
    // Resolved on each composition; the state decides which of the link button, subscribe button
    // and inline arrow appear, and it carries their texts and URL.
    val sectionHeaderUiState = SectionDividerRules.resolveSectionHeaderUiState(
        module = module,
        isMailPlusSubscribed = mailPlusPaywall.isSubscribed,
        defaultSubscribeButtonText = defaultSubscribeLabel,
    )
    val linkColor = LocalFigmaColors.current.textLinkDefault
    // The rules are told whether an activity exists, since every URL tap needs one to start
    // navigation.
    val rowClickable = sectionHeaderUiState.isRowClickable(activity != null)

    // A whole-row tap needs three things: rowClickable, a non-null activity and a non-null
    // buttonUrl. If any is missing, the plain modifier is used. The repeated activity check
    // smart-casts it to non-null for openButtonUrl.
    val rowModifier = Modifier
        .fillMaxWidth()
        .then(
            if (rowClickable && activity != null) {
                sectionHeaderUiState.buttonUrl?.let { url ->
                    Modifier.clickable { openButtonUrl(activity, url) }
                } ?: Modifier
            } else {
                Modifier
            },
        )

    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // With a trailing button, weight(1f) lets the title take only the leftover width, so long
        // titles wrap or ellipsize instead of pushing the button off screen. Without one, the
        // title sizes to its own content. The inline arrow uses the link colour.
        SectionDividerTitleText(
            text = title,
            color = titleColor,
            modifier = if (sectionHeaderUiState.hasTrailingButton) Modifier.weight(1f) else Modifier,
            leadingIconUrl = module.iconURL,
            leadingIconContentDescription = title,
            inlineTrailingArrow = sectionHeaderUiState.hasInlineArrow,
            trailingArrowTint = linkColor,
        )
        // The link button needs both buttonText and buttonUrl; if either is null it is hidden,
        // even when hasLinkButton is true.
        if (sectionHeaderUiState.hasLinkButton) {
            sectionHeaderUiState.buttonText?.let { buttonText ->
                sectionHeaderUiState.buttonUrl?.let { buttonUrl ->
                    SectionHeaderLinkButton(
                        text = buttonText,
                        color = linkColor,
                        onClick = {
                            activity?.let { openButtonUrl(it, buttonUrl) }
                        },
                    )
                }
            }
        }
        // The subscribe tap is handed to the paywall's own callback rather than a deeplink, so it
        // does not depend on the activity lookup.
        if (sectionHeaderUiState.hasSubscriptionButton) {
            sectionHeaderUiState.subscribeButtonText?.let { subscribeLabel ->
                SectionHeaderLinkButton(
                    text = subscribeLabel,
                    color = linkColor,
                    onClick = mailPlusPaywall.onSubscribeClick,
                )
            }
        }
    }
}

@Composable
private fun SectionHeaderLinkButton(
    text: String,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes before clickable, so the whole label-plus-arrow row is the tap
    // target.
    Row(
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            fontSize = 13.sp,
            fontWeight = FontWeight.W600,
            color = color,
            fontFamily = interFontFamily,
        )
        Spacer(modifier = Modifier.width(6.dp))
        // The arrow reuses the label text as its content description.
        Icon(
            painter = painterResource(R.drawable.ic_view_more_arrow_right),
            contentDescription = text,
            tint = color,
        )
    }
}

/**
 * One style, 20sp bold with a 25sp line height, shared by the plain and the annotated title paths.
 */
private fun sectionDividerTitleStyle(color: Color) = TextStyle(
    color = color,
    fontSize = 20.sp,
    fontWeight = FontWeight.W700,
    fontFamily = interFontFamily,
    lineHeight = 25.sp,
)

/**
 * Placeholder sizes are TextUnits, so the icon slot is given in sp. At font scale 1, the 29sp
 * width equals the 21dp icon plus the 8dp gap. At larger font scales the slot grows while the dp
 * icon stays the same size.
 */
private val SectionHeaderLeadingIconSize = 21.dp
private val SectionHeaderLeadingIconGap = 8.dp
private val SectionHeaderLeadingIconPlaceholderWidth = 29.sp
private val SectionHeaderLeadingIconPlaceholderHeight = 21.sp
/**
 * The 16sp arrow slot matches the 16dp arrow icon at font scale 1.
 */
private val SectionHeaderInlineArrowPlaceholderSize = 16.sp
private val SectionHeaderInlineArrowIconSize = 16.dp

/**
 * These keys link the markers in the annotated string to their inlineContent entries, so both
 * places must use the same constants.
 */
private const val SECTION_HEADER_ICON_INLINE_ID = "sectionHeaderIcon"
private const val SECTION_HEADER_ARROW_INLINE_ID = "sectionHeaderArrow"

@Composable
private fun rememberSectionHeaderLeadingIconPainter(iconUrl: String?): Painter? {
    // A null or blank URL means no icon at all; unlike a failed load, even inspection mode shows
    // no placeholder in that case.
    if (iconUrl.isNullOrBlank()) return null
    val placeholder = painterResource(R.drawable.ic_channel_tooltip)
    val context = LocalContext.current
    // Coil exposes the load state as observable state, so this composable recomposes when loading
    // finishes and the returned painter changes.
    val painter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context).data(iconUrl).build(),
    )
    // In inspection mode the local placeholder is shown until the remote icon has loaded.
    return if (LocalInspectionMode.current) {
        when (painter.state) {
            is AsyncImagePainter.State.Success -> painter
            else -> placeholder
        }
    } else {
        // Outside inspection mode, the title first renders with no icon slot and gains the inline
        // icon only on success, which shifts the text by the slot width. A failed load leaves it
        // iconless.
        when (painter.state) {
            is AsyncImagePainter.State.Success -> painter
            else -> null
        }
    }
}

@Composable
private fun SectionDividerTitleText(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    leadingIconUrl: String? = null,
    leadingIconContentDescription: String? = text,
    inlineTrailingArrow: Boolean = false,
    trailingArrowTint: Color = LocalFigmaColors.current.textLinkDefault,
) {
    val style = sectionDividerTitleStyle(color)
    val leadingIconPainter = rememberSectionHeaderLeadingIconPainter(leadingIconUrl)
    // When there is neither an icon nor an arrow, a plain Text is used, with the same two-line
    // ellipsis limit.
    val needsInline = leadingIconPainter != null || inlineTrailingArrow
    if (!needsInline) {
        Text(
            text = text,
            modifier = modifier,
            style = style,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        return
    }

    // Order matters: the icon marker, then the title, then the arrow marker. The markers become
    // placeholders at exactly these positions.
    val annotatedText = buildAnnotatedString {
        if (leadingIconPainter != null) {
            appendInlineContent(SECTION_HEADER_ICON_INLINE_ID)
        }
        append(text)
        if (inlineTrailingArrow) {
            // Non-breaking spaces keep the arrow attached to the last word.
            append('\u00A0')
            append('\u00A0')
            appendInlineContent(SECTION_HEADER_ARROW_INLINE_ID)
        }
    }

    // Entries are added under the same conditions as their markers, so every marker has a matching
    // entry.
    val inlineContent = buildMap {
        if (leadingIconPainter != null) {
            put(
                SECTION_HEADER_ICON_INLINE_ID,
                InlineTextContent(
                    Placeholder(
                        width = SectionHeaderLeadingIconPlaceholderWidth,
                        height = SectionHeaderLeadingIconPlaceholderHeight,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                    ),
                ) {
                    // Icon and gap share one placeholder; TextCenter centres it on the text line
                    // so the icon lines up with the first line of the title.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = leadingIconPainter,
                            contentDescription = leadingIconContentDescription,
                            modifier = Modifier.size(SectionHeaderLeadingIconSize),
                            contentScale = ContentScale.Fit,
                        )
                        Spacer(modifier = Modifier.width(SectionHeaderLeadingIconGap))
                    }
                },
            )
        }
        if (inlineTrailingArrow) {
            put(
                SECTION_HEADER_ARROW_INLINE_ID,
                InlineTextContent(
                    Placeholder(
                        width = SectionHeaderInlineArrowPlaceholderSize,
                        height = SectionHeaderInlineArrowPlaceholderSize,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                    ),
                ) {
                    // The arrow has no content description of its own.
                    Icon(
                        painter = painterResource(R.drawable.ic_view_more_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.size(SectionHeaderInlineArrowIconSize),
                        tint = trailingArrowTint,
                    )
                },
            )
        }
    }

    // With maxLines = 2 and an ellipsis, a title longer than two lines is cut before its end, and
    // the trailing arrow placeholder at the very end is cut with it.
    Text(
        text = annotatedText,
        modifier = modifier,
        style = style,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        inlineContent = inlineContent,
    )
}

@Composable
private fun SolidSectionLine(module: SectionModule) {
    // A full-width box whose height is the thickness and whose background is the divider colour.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dividerLineThickness(module))
            .background(dividerColor(module)),
    )
}

@Composable
private fun ThemedColor.themedComposeColor(): Color = forActiveTheme().toComposeColor()

/**
 * Parses the string as a Uri and passes it to DeeplinkActivity.resolveActivity, with the referring
 * source "article".
 */
private fun openButtonUrl(
    activity: AppCompatActivity,
    buttonUrl: String,
) {
    DeeplinkActivity.resolveActivity(
        activity,
        Uri.parse(buttonUrl),
        ReferringSource("article"),
    )
}

/**
 * AppTheme supplies LocalFigmaColors, and the default MailPlusPaywallContext gives the header's
 * LocalMailPlusPaywall read a value; the fixed 380dp width stands in for a phone column.
 */
@Composable
private fun SectionDividerPreviewSurface(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit,
) {
    AppTheme(
        darkTheme = darkTheme,
    ) {
        CompositionLocalProvider(
            LocalMailPlusPaywall provides MailPlusPaywallContext(),
        ) {
            Box(
                modifier = Modifier
                    .width(380.dp)
                    .background(LocalFigmaColors.current.backgroundNeutralDefault),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }
    }
}

/**
 * With iconURL and theme set to null, this case shows fallback colours and a title without an
 * icon.
 */
@Preview(showBackground = true, name = "SectionDivider: style=ThickLine")
@Composable
private fun SectionDividerPreview_StyleThickLine() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.ThickLine,
            iconURL = null,
            theme = null,
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=ThickLine, icon")
@Composable
private fun SectionDividerPreview_StyleThickLine_Icon() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.ThickLine,
            theme = null,
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=ThickLine, icon, long text")
@Composable
private fun SectionDividerPreview_StyleThickLine_Icon_LongText() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.ThickLine,
            headline = "Royals",
            theme = null,
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=TitleOnly")
@Composable
private fun SectionDividerPreview_TitleOnly() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.TitleOnly,
            iconURL = null,
            theme = null,
        ),
    )
}

/**
 * A button URL with no button text, so the resolved header state alone decides what trailing
 * control appears.
 */
@Preview(showBackground = true, name = "SectionDivider: style=TitleOnly, buttonUrl")
@Composable
private fun SectionDividerPreview_TitleOnly_buttonUrl() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.TitleOnly,
            iconURL = null,
            buttonURL = "https://img.news.example/i/mobile/channel_icons_gradient/Channel=Royals.png",
            theme = null,
        ),
    )
}

/**
 * Both button text and URL are set, the combination the link button needs before it will render.
 */
@Preview(showBackground = true, name = "SectionDivider: style=TitleOnly, buttonUrl, buttonText")
@Composable
private fun SectionDividerPreview_TitleOnly_buttonUrl_buttonText() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.TitleOnly,
            iconURL = null,
            buttonURL = "https://img.news.example/i/mobile/channel_icons_gradient/Channel=Royals.png",
            buttonText = "View all",
            theme = null,
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=TitleOnly, Subscribe label")
@Composable
private fun SectionDividerPreview_TitleOnly_subscribe() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.TitleOnly,
            iconURL = null,
            theme = null,
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=TitleOnly, icon")
@Composable
private fun SectionDividerPreview_TitleOnly_Icon() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.TitleOnly,
            theme = null,
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=LineOnly")
@Composable
private fun SectionDividerPreview_StyleLineOnly() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.LineOnly,
            iconURL = null,
            theme = null,
        ),
    )
}

/**
 * The unmodified sample: the Section style with theme colours and a leading icon, which in preview
 * shows the local placeholder until the remote image loads.
 */
@Preview(showBackground = true, name = "SectionDivider: style=Section, themed, with icon")
@Composable
private fun SectionDividerPreview_SectionThemedWithIcon() = SectionDividerPreviewSurface {
    SectionDivider(previewRoyalsSection)
}

@Preview(showBackground = true, name = "SectionDivider: style=Section, View all link")
@Composable
private fun SectionDividerPreview_SectionViewAllLinkNoIcon() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            theme = null,
            iconURL = null,
            headline = "Top story",
            buttonURL = "https://www.news.example/all",
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=Section, View all link, long text")
@Composable
private fun SectionDividerPreview_SectionViewAllLinkNoIconLongText() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            theme = null,
            iconURL = null,
            headline = "Top story. This text is very long and will take multiple lines to render",
            buttonURL = "https://www.news.example/all",
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=Section, no icon, no links")
@Composable
private fun SectionDividerPreview_SectionNoIconNoLinks() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            theme = null,
            iconURL = null,
            headline = "Top story",
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=Section, Subscribe CTA")
@Composable
private fun SectionDividerPreview_SectionMailPlusSubscribeCta() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            theme = null,
            iconURL = null,
            headline = "Top story",
        ),
    )
}

/**
 * The nested provider overrides the surface's default paywall context with isSubscribed = true, so
 * the header state resolves for a subscribed user.
 */
@Preview(showBackground = true, name = "SectionDivider: style=Section, View all when subscribed")
@Composable
private fun SectionDividerPreview_SectionViewAllWhenMailPlusSubscribed() = SectionDividerPreviewSurface {
    CompositionLocalProvider(
        LocalMailPlusPaywall provides MailPlusPaywallContext(isSubscribed = true),
    ) {
        SectionDivider(
            previewRoyalsSection.copy(
                theme = null,
                iconURL = null,
                headline = "Top story",
                buttonURL = "https://www.news.example/all",
            ),
        )
    }
}

@Preview(showBackground = true, name = "SectionDivider: style=ThinLine")
@Composable
private fun SectionDividerPreview_StyleThinLine() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.ThinLine,
            iconURL = null,
            theme = null,
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=ThinLine, headline icon")
@Composable
private fun SectionDividerPreview_StyleThinLine_WithHeadlineIcon() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.ThinLine,
            theme = null,
        ),
    )
}

@Preview(showBackground = true, name = "SectionDivider: style=Section, View all link with icon")
@Composable
private fun SectionDividerPreview_SectionViewAllLinkWithIcon() = SectionDividerPreviewSurface {
    SectionDivider(
        previewRoyalsSection.copy(
            theme = null,
            headline = "Top story",
            buttonURL = "https://www.news.example/all",
        ),
    )
}

/**
 * The dark theme makes the sample's theme colours resolve for the dark palette.
 */
@Preview(showBackground = true, name = "SectionDivider: style=Section, dark mode")
@Composable
private fun SectionDividerPreview_ThickLine_icon_DarkMode() = SectionDividerPreviewSurface(darkTheme = true) {
    SectionDivider(previewRoyalsSection)
}

@Preview(showBackground = true, name = "SectionDivider: style=Section, dark mode, Locked with Subscribe label")
@Composable
private fun SectionDividerPreview_TitleOnly_subscribe_dark() = SectionDividerPreviewSurface(darkTheme = true) {
    SectionDivider(
        previewRoyalsSection.copy(
            style = ChannelDividerStyle.TitleOnly,
            iconURL = null,
            theme = null,
        ),
    )
}
