/*
 * Pairs each hub verb with its drawable and string resource ids; each verb is a single object, so
 * equality and identity checks agree.
 */
package com.lanrezo.online.presentation.hubs.compose

import com.lanrezo.online.R

sealed class HubVerbType(
    val iconRes: Int,
    val verbRes: Int,
) {
    data object Article : HubVerbType(R.drawable.nav_news, R.string.hubs_article_verb_read)

    data object Podcast : HubVerbType(R.drawable.nav_listen, R.string.hubs_article_verb_listen)

    data object Video : HubVerbType(R.drawable.nav_watch, R.string.hubs_article_verb_watch)
}
