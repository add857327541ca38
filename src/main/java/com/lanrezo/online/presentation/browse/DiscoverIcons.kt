/*
 * Maps string keys, mostly bare channel names plus one path, to drawable resource ids used as
 * icons. The table is a top-level read-only map that is built once and then shared by every
 * reader.
 */
package com.lanrezo.online.presentation.browse

import com.lanrezo.online.R

/**
 * Lookup is by exact string, so each variant is listed on its own: home, ushome and auhome all
 * give browse_news, and six shopping and buyline keys give browse_shopping. The path
 * /topic/premier_league gives browse_sport, while the bare key topic gives browse_topic. A key
 * that is not listed returns null from get, so a caller needs its own fallback icon.
 */
val discoverIcons = mapOf(
        "aunews" to R.drawable.browse_auhome,
        "aushowbiz" to R.drawable.browse_aushowbiz,
        "comments" to R.drawable.browse_comments,
        "femail" to R.drawable.browse_femail,
        "lifestylefemail" to R.drawable.browse_femail,
        "games" to R.drawable.browse_games,
        "health" to R.drawable.browse_health,
        "home" to R.drawable.browse_news,
        "ushome" to R.drawable.browse_news,
        "auhome" to R.drawable.browse_news,
        "money" to R.drawable.browse_money,
        "motoring" to R.drawable.browse_motoring,
        "podcast" to R.drawable.browse_podcast,
        "politics" to R.drawable.browse_politics,
        "property" to R.drawable.browse_property,
        "royals" to R.drawable.browse_royals,
        "sciencetech" to R.drawable.browse_sciencetech,
        "shoppinguk" to R.drawable.browse_shopping,
        "shoppingus" to R.drawable.browse_shopping,
        "shoppingau" to R.drawable.browse_shopping,
        "buyline" to R.drawable.browse_shopping,
        "buylineus" to R.drawable.browse_shopping,
        "buylineau" to R.drawable.browse_shopping,
        "lifestyle" to R.drawable.browse_lifestyle,
        "uslifestyle" to R.drawable.browse_lifestyle,
        "aulifestyle" to R.drawable.browse_lifestyle,
        "sport" to R.drawable.browse_sport,
        "/topic/premier_league" to R.drawable.browse_sport,
        "topic" to R.drawable.browse_topic,
        "travel" to R.drawable.browse_travel,
        "tv" to R.drawable.browse_tv,
        "tvshowbiz" to R.drawable.browse_tvshowbiz,
        "news" to R.drawable.browse_uknews,
        "usnews" to R.drawable.browse_usnews,
        "usshowbiz" to R.drawable.browse_usshowbiz,
        "ussport" to R.drawable.browse_ussport,
        "wellness" to R.drawable.browse_wellness,
        "worldnews" to R.drawable.browse_worldnews,
        "you" to R.drawable.browse_you,
        "youmag" to R.drawable.browse_you,
        "thecrimedesknews" to R.drawable.browse_crime
)
