/*
 * A FrameLayout that inflates the coachmark layout into itself and uses CoachmarkDrawable as its
 * background. Callers can set the message text and an action that runs when the whole view is
 * tapped.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lanrezo.online.databinding.ViewCoachmarkBinding
import com.lanrezo.online.presentation.utils.functions.Action0

class CoachmarkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var binding: ViewCoachmarkBinding

    init {
        binding = ViewCoachmarkBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        background = CoachmarkDrawable(context)
    }

    fun setText(text: String) {
        binding.tvText.text = text
    }

    fun setDismissAction(action: Action0) {
        // The click listener is on the whole view and replaces any earlier one, so only the latest
        // action runs.
        setOnClickListener { action.call() }
    }
}
