/*
 * Stateless rules that map a ChannelDividerStyle to divider drawing choices, and a section's raw
 * header fields to a SectionHeaderUiState. Every function is pure, so callers can use them in any
 * order.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

object SectionDividerRules {

    /**
     * True only for Section.
     */
    fun showTopLine(style: ChannelDividerStyle): Boolean {
        if (!showsDivider(style)) return false
        return style == ChannelDividerStyle.Section
    }

    /**
     * True for ThinLine, ThickLine and LineOnly. The when at 189 shows that these, with Section
     * and TitleOnly, are all five styles.
     */
    fun showBottomLine(style: ChannelDividerStyle): Boolean {
        if (!showsDivider(style)) return false
        return when (style) {
            ChannelDividerStyle.TitleOnly, ChannelDividerStyle.Section -> false
            else -> true
        }
    }

    /**
     * LineOnly is the only style that hides the title.
     */
    fun showTitle(style: ChannelDividerStyle): Boolean {
        return style != ChannelDividerStyle.LineOnly
    }

    /**
     * Only [ChannelDividerStyle.Section] uses the solid bar; TitleOnly draws no line; ThickLine and
     * LineOnly use a dotted rule; ThinLine uses a thin horizontal rule.
     */
    fun dividerLineKind(style: ChannelDividerStyle): SectionDividerLineKind {
        return when (style) {
            ChannelDividerStyle.Section -> SectionDividerLineKind.SolidBar
            ChannelDividerStyle.TitleOnly -> SectionDividerLineKind.None
            ChannelDividerStyle.ThinLine -> SectionDividerLineKind.ThinHorizontal
            ChannelDividerStyle.ThickLine, ChannelDividerStyle.LineOnly -> SectionDividerLineKind.Dotted
        }
    }

    /** Divider thickness in dp: 1 for ThinLine, 3 otherwise. */
    fun dividerThicknessDp(style: ChannelDividerStyle): Int {
        if (style == ChannelDividerStyle.ThinLine) return 1
        return 3
    }

    /**
     * TitleOnly is the only style without a divider.
     */
    fun showsDivider(style: ChannelDividerStyle) = style != ChannelDividerStyle.TitleOnly

    /**
     * Convenience overload that unpacks a SectionModule into the field-based overload.
     */
    fun resolveSectionHeaderUiState(
        module: SectionModule,
        isMailPlusSubscribed: Boolean,
        defaultSubscribeButtonText: String,
    ): SectionHeaderUiState = resolveSectionHeaderUiState(
        iconURL = module.iconURL,
        buttonURL = module.buttonURL,
        buttonText = module.buttonText,
        isSubscribe = module.isSubscribe,
        subscribeButtonText = module.subscribeButtonText,
        isMailPlusSubscribed = isMailPlusSubscribed,
        defaultSubscribeButtonText = defaultSubscribeButtonText,
    )

    fun resolveSectionHeaderUiState(
        iconURL: String?,
        buttonURL: String?,
        buttonText: String?,
        isSubscribe: Boolean,
        subscribeButtonText: String?,
        isMailPlusSubscribed: Boolean,
        defaultSubscribeButtonText: String,
    ): SectionHeaderUiState {
        // Blank strings count as absent, so " " behaves like null.
        val b = buttonURL?.takeIf { it.isNotBlank() }
        val t = buttonText?.takeIf { it.isNotBlank() }
        // The subscribe button is used for a subscription section when the user lacks a Mail+
        // subscription. It rules out both other buttons, so at most one of the three flags is
        // true.
        val showAsSubscribe = isSubscribe && !isMailPlusSubscribed
        // Example: buttonURL "x", buttonText "" and isSubscribe false give b="x" and t=null, so
        // only the inline arrow shows.
        val showBeta = b != null && t == null && !showAsSubscribe
        // This needs both a URL and a text, and repeats the showAsSubscribe condition in negated
        // form.
        val showSub = b != null && t != null && !(isSubscribe && !isMailPlusSubscribed)
        // Example: with isSubscribe true, isMailPlusSubscribed false and subscribeButtonText " ",
        // the label is defaultSubscribeButtonText. When the subscribe button is not shown, the
        // label is null.
        val subLabel = if (!showAsSubscribe) null else (subscribeButtonText?.takeIf { it.isNotBlank() }
            ?: defaultSubscribeButtonText)
        return SectionHeaderUiState(
            iconUrl = iconURL?.takeIf { it.isNotBlank() },
            buttonUrl = b,
            buttonText = t,
            subscribeButtonText = subLabel,
            hasInlineArrow = showBeta,
            hasLinkButton = showSub,
            hasSubscriptionButton = showAsSubscribe,
        )
    }
}
