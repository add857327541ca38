/*
 * Lists the item types a channel response can carry, each paired with the string that names it in
 * the payload.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

/**
 * generateAdapter is false, so Moshi code generation writes no adapter for this enum.
 */
@JsonClass(generateAdapter = false)
enum class ItemTypeResponseType(val value: String) {
    Article("article"),
    Video("video"),
    PodcastEpisode("podcastEpisode"),
    VideoEpisode("videoEpisode"),
    Games("gamesModule"),
    ContinuePlaying("continuePlaying"),
    PodcastEpisodesGroup("podcastEpisodesGroup"),
    PodcastShowsGroup("podcastShowsGroup"),
    VideoEpisodesGroup("videoEpisodesGroup"),
    VideoShowsGroup("videoShowsGroup"),
    ThemedGroup("themedGroup"),
    XpModule("xpModule"),
    TopicGrid("native_topicGrid"),
    NativeGame("native_game"),
    ArticleRow("articleRow"),
    ArticleGroup("articleGroup"),
    NativeTrendingVideos("native_trendingVideos"),
    Section("sectionDivider"),
    Advert("advert"),
    NativeAd("nativeAdvert"),
    VideoOriginals("videoOriginals"),
    Podcasts("podcasts"),
    Videos("videos"),
    Featured("featured"),
    Collections("collections"),
    WebStories("webStories"),
    WebStoriesLarge("webStoriesLarge"),
    ChannelList("channelList"),
    /**
     * ImageLink is the type that ImageLinkResponse passes to its parent.
     */
    ImageLink("image_link"),
    Newsletter("newsletter"),
    HubsHeader("hubsHeader"),
    PodcastChannelComponent("podcast"),
    Module("module"),
    Shorts("shorts"),
    NotSupported("not_supported")
}
