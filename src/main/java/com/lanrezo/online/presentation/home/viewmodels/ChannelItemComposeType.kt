/*
 * Lists the kinds of Compose-drawn items that home channel content can hold.
 */
package com.lanrezo.online.presentation.home.viewmodels

enum class ChannelItemComposeType {
    Header,
    CollectionsDiscover,
    WebStories,
    ChannelList,
    ChannelArticle,
    Search,
    Podcast,
    PodcastShows,
    PodcastHeader,
    ContinuePlaying,
    VideoOriginals
}
