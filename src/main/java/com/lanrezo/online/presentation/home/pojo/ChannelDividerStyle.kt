package com.lanrezo.online.presentation.home.pojo

/**
 * Style of item with dividers.
 */

enum class ChannelDividerStyle {
    /**
     * Declaration order fixes each style's ordinal and its compareTo order.
     */
    ThinLine, ThickLine, TitleOnly, LineOnly, Section
}
