package com.lanrezo.cmplib.presentation.privacy.settings

/**
 * Adapters that contain the title of the page should implement this interface
 */

interface TaggedPagerAdapter {
    /**
     * The selected flag lets the current page get a different tag.
     */
    fun getPageTag(position: Int, selected: Boolean): CharSequence
}
