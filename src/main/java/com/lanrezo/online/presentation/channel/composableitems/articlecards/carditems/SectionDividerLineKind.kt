package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

/**
 * Which kind of line to draw for a section divider. `None` is used for [ChannelDividerStyle.TitleOnly],
 * where no line is drawn.
 */
enum class SectionDividerLineKind {
    None,
    SolidBar,
    Dotted,
    /**
     * Paired with the 1dp thickness from dividerThicknessDp; every other kind gets 3dp.
     */
    ThinHorizontal,
}
