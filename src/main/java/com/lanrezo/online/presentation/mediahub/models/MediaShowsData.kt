/*
 * Groups a list of shows under an optional, mutable category name.
 */
package com.lanrezo.online.presentation.mediahub.models

data class MediaShowsData(
        var category: String?,
        var shows: List<ShowData>)
