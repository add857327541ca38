package com.lanrezo.online.presentation.ads.rewarded

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanrezo.online.databinding.ViewLimitAdsSuccessBinding

/**
 * The confirmation shown over the screen once a rewarded ad has earned the session's reduced ads.
 * It closes itself after a moment, or on a tap.
 */
class LimitAdsSuccessOverlayView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  companion object {
    private const val SHOW_DURATION_MS = 3_000L

    /**
     * Lays the confirmation over the activity's content.
     */
    @JvmStatic
    fun showLimitAdsSuccess(activity: Activity) {
      val overlay = LimitAdsSuccessOverlayView(activity)
      activity.addContentView(
        overlay,
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      )
      overlay.postDelayed({ overlay.close() }, SHOW_DURATION_MS)
    }
  }

  init {
    ViewLimitAdsSuccessBinding.inflate(LayoutInflater.from(context), this, true)
    setOnClickListener { close() }
  }

  private fun close() {
    (parent as? ViewGroup)?.removeView(this)
  }
}
