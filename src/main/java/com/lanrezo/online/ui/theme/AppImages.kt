package com.lanrezo.online.ui.theme

/**
 * Drawable resource IDs for profile images, with one implementation per theme.
 */
interface AppImages {

    /**
     * @return int val for the drawable icon
     */
    val profileIcon: Int

    val cameraIcon: Int

    val mIconRound: Int
}
