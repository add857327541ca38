/*
 * Groups shows under an optional category; both fields can be reassigned.
 */
package com.lanrezo.online.presentation.podcast.podcasthub

data class PodcastShowsData(
    var category : String?,
    var shows : List<ShowData>
)
