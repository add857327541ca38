/*
 * Holds a mutable title, item limit and source string for a continue-listening section.
 */
package com.lanrezo.online.presentation.podcast.podcasthub.continuelistening

data class ContinueListeningData(
    var title: String,
    var maxItems: Int,
    var source: String,
)
