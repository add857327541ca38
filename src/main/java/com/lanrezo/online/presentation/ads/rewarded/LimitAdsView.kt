/*
 * Hosts the limit-ads flow in an alert dialog, and startLimitAdsFlow builds that dialog around a
 * new view. On construction the view inflates its layout, wires the two buttons, observes the view
 * model's state on the activity's lifecycle and sends OnPrepare to start loading. Each state
 * update enables or disables the remove-ads button. On either dismissed state the view closes the
 * dialog, and only DismissedEarned also runs the reward callback and shows the success overlay.
 */
package com.lanrezo.online.presentation.ads.rewarded

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.lanrezo.cmplib.presentation.extensions.getActivity
import com.lanrezo.online.databinding.ViewLimitAdsBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Pos

/**
 * View for Limit Ads flow.
 *
 * How to start Limit Ads flow:
 * `LimitAdsView.startLimitAdsFlow(...)`
 */
class LimitAdsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  companion object {
    /**
     * Start the limit ads flow.
     *
     * @param context current context.
     * @param rewardEarned callback when user has earned reward.
     */
    @JvmStatic
    fun startLimitAdsFlow(context: Context, rewardEarned: () -> Unit) {
      val alertDialog = AlertDialog.Builder(context)
      val limitAdsView = LimitAdsView(context)
      alertDialog.setView(limitAdsView)
      // The listeners are set after show(); until then the empty defaults on the fields apply.
      val dialog = alertDialog.show()
      limitAdsView.onDismissListener = {
        dialog.dismiss()
      }
      limitAdsView.onRewardEarned = { rewardEarned() }
    }
  }

  private lateinit var binding: ViewLimitAdsBinding
  /**
   * The view model is built directly for this view instance, with a reward-ad delegate bound to
   * the activity found from the context.
   */
  private val viewModel = LimitAdsViewModel(
    dependencyResolver = DependencyResolverImpl.getInstance(),
    rewardAdsDelegate = RewardAdsDelegate(
      context.getActivity(),
      "home",
      Pos.RewardedAd
    )
  )

  private var onRewardEarned: () -> Unit = {}
  private var onDismissListener: () -> Unit = {}

  /**
   * Property initializers above run first, so viewModel and both listeners exist before bindViews
   * sends OnPrepare.
   */
  init {
    binding = ViewLimitAdsBinding.inflate(LayoutInflater.from(context), this, true)
    bindViews(binding)
  }

  private fun bindViews(binding: ViewLimitAdsBinding) {
    binding.btnRemoveAds.setOnClickListener {
      viewModel.onEvent(LimitAdsEvent.OnStart)
    }

    binding.btnClose.setOnClickListener {
      onDismissListener()
    }

    // The observer follows the activity's lifecycle, not the dialog's, and the cast throws if the
    // activity is not a LifecycleOwner.
    viewModel.state.observe(context.getActivity() as LifecycleOwner) {
      render(it)
    }

    // Idle plus OnPrepare gives Loading, which makes the view model request an ad.
    viewModel.onEvent(LimitAdsEvent.OnPrepare)
  }

  private fun render(state: LimitAdsState) {
    // Pressing during Loading is allowed: OnStart moves to LoadingStarted, and the ad is then
    // shown once it has loaded.
    binding.btnRemoveAds.isEnabled = state == LimitAdsState.Ready || state == LimitAdsState.Loading
        || state == LimitAdsState.Failed

    when (state) {
      LimitAdsState.Dismissed -> {
        onDismissListener()
      }
      // Closes the dialog first, then grants the reward, then shows the success overlay on the
      // activity.
      LimitAdsState.DismissedEarned -> {
        onDismissListener()
        onRewardEarned()
        showEarnedSuccess()
      }
      else -> {}
    }
  }

  private fun showEarnedSuccess() {
    LimitAdsSuccessOverlayView.showLimitAdsSuccess(context.getActivity())
  }
}
