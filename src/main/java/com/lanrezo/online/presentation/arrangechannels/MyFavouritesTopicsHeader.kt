/*
 * Renders the trending_topics string through ChannelHeaderTitle, and the LazyItemScope receiver
 * means it can only be called inside lazy list item content.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanrezo.online.R

@Composable
internal fun LazyItemScope.MyFavouritesTopicsHeader() {
    ChannelHeaderTitle(stringResource(R.string.trending_topics))
}
