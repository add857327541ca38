/*
 * Names two kinds of slot, Icon and Text, for inline content layout.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

enum class InlineContentLayoutSlot {
    Icon,
    Text,
}
