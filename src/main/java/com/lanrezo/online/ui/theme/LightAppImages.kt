/*
 * Supplies the light-variant drawable resource ids, mirroring DarkAppImages slot for slot.
 */
package com.lanrezo.online.ui.theme

import com.lanrezo.online.R

object LightAppImages : AppImages {

    override val profileIcon = R.drawable.profile_photo

    override val cameraIcon = R.drawable.ic_camera

    override val mIconRound = R.drawable.ic_m_profile
}
