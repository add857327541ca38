/*
 * Shows a coachmark with text aimed at a target view, and hides it.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.interfaces

import android.view.View

interface CoachmarkCallback {
    fun showCoachmark(text: String, target: View)
    fun hideCoachmark()
}
