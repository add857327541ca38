/*
 * Kinds of browse row; each BrowseItem subclass fixes one in its constructor.
 */
package com.lanrezo.online.presentation.browse

enum class BrowseItemType {
    Channel,
    Shorts
}
