/*
 * Supplies the dark-variant drawable resource ids for each AppImages slot as one shared singleton.
 */
package com.lanrezo.online.ui.theme

import com.lanrezo.online.R

object DarkAppImages : AppImages {

    override val profileIcon = R.drawable.profile_photo_dark

    override val cameraIcon = R.drawable.ic_camera_dark

    override val mIconRound = R.drawable.ic_m_profile_dark
}
