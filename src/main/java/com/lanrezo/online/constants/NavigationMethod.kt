/*
 * Lists the strings that record how the user reached a screen, and a Source annotation that lets
 * lint check that a String holds one of them.
 */
package com.lanrezo.online.constants

import androidx.annotation.StringDef

object NavigationMethod {
    // used for deeplinks
    const val DEEPLINK = "http"
    /**
     * These lowercase values differ in style from the uppercase block below, and both blocks are
     * accepted by Source.
     */
    const val APP_START = "appstart"
    const val CHANNEL = "channel"
    const val BROWSE = "browse"
    const val ARTICLE = "article"
    const val SEARCH = "search"
    const val TOOLBAR = "toolbar"
    const val PROFILE = "profile"
    const val ARTICLE_RETURN = "articlereturn"
    const val GAME_RETURN = "gamereturn"
    const val BOTTOM_NAV = "bottomnav"
    const val TOP_NAV_CHANNEL_TABS = "channeltabs"
    /**
     * The value swipe has the same text as ArticleSelectionSource.SWIPE.
     */
    const val SWIPE_CHANNEL = "swipe"
    const val ARR_CHANNELS_OVERFLOW = "channeloverflow"

    const val PULL_TO_REFRESH = "PULL_TO_REFRESH"
    const val TAP_TO_SYNC = "TAP_TO_SYNC"
    const val DRAWER_MENU = "DRAWER_MENU"
    const val HORIZONTAL_MENU = "HORIZONTAL_MENU"
    const val VIEW_PAGER = "VIEW_PAGER"
    const val TABLET_VIEW_PAGER = "TABLET_VIEW_PAGER"
    const val NOTIFICATION = "NOTIFICATION"

    /**
     * The StringDef list names all 21 constants in this object. A new constant must be added to
     * it, or lint will flag its use where Source is required.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @StringDef(DEEPLINK, APP_START, CHANNEL, ARTICLE, SEARCH, ARTICLE_RETURN, GAME_RETURN, BOTTOM_NAV,
        PULL_TO_REFRESH, TAP_TO_SYNC, DRAWER_MENU, HORIZONTAL_MENU, VIEW_PAGER, TABLET_VIEW_PAGER, NOTIFICATION,
        TOOLBAR, BROWSE, TOP_NAV_CHANNEL_TABS, PROFILE, ARR_CHANNELS_OVERFLOW, SWIPE_CHANNEL
    )
    /**
     * Put this on a String parameter, field or return value to limit it to the values listed
     * above.
     */
    annotation class Source
}
