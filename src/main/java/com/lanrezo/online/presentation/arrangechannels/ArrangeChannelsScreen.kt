/*
 * Declares two screen identifiers: ChannelsList and TopicsSearch.
 */
package com.lanrezo.online.presentation.arrangechannels

enum class ArrangeChannelsScreen {
    ChannelsList, TopicsSearch
}
