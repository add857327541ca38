/*
 * Immutable browse screen state; the defaults give a not-loading, empty list.
 */
package com.lanrezo.online.presentation.browse

data class BrowseState(val loading: Boolean = false , val items: List<BrowseItem> = emptyList())
