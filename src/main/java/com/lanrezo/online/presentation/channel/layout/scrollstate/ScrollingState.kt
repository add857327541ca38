/*
 * Which scrollable layout, if any, receives scroll commands.
 */
package com.lanrezo.online.presentation.channel.layout.scrollstate

enum class ScrollingState {
    NOT_SET, GRID, LIST
}
