/*
 * Loads an in-read ad from the Melsadex SDK into a MolAdView, using the provider's numeric pid and
 * the request's content URL as the page slot. loadAd creates a placement and requests an ad. The
 * anonymous listener swaps the received view into the parent, stores its AdRatio and reports
 * success, or it reports failure on a receive failure or an ad error. calculateHeight reads the
 * stored ratio, so the parent's measured height follows each ratio update. clean detaches and
 * releases the view and drops the ratio.
 */
package com.lanrezo.online.presentation.ads.direct

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanrezo.online.domain.ads.AdProvider
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.MolAdView
import timber.log.Timber
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdBaseListener
import tv.melsadex.sdk.InReadAdPlacement
import tv.melsadex.sdk.MelsadexSDK
import tv.melsadex.sdk.renderer.InReadAdView

internal class MelsadexAdLoader(val parent: MolAdView) : DirectAdLoader {

    /**
     * Set by onAdReceived and onAdRatioUpdate, cleared by clean; while null the reported height is
     * 0.
     */
    private var melsadexAdRatio: AdRatio? = null
    /**
     * The ad view currently attached to the parent, replaced on each received ad.
     */
    private var mMelsadexAdView: InReadAdView? = null

    /**
     * Delegates to the SDK's AdRatio for the given width; returns 0 before any ad arrives or after
     * clean, so the slot collapses.
     */
    override fun calculateHeight(width: Int): Int {
        if (melsadexAdRatio != null) {
            return melsadexAdRatio?.calculateHeight(width) ?: 0
        }
        return 0
    }

    override fun loadAd(molAdRequest: MolAdRequest, provider: AdProvider) {
        val pid = provider.pid
        if (pid == null) {
            parent.onDirectAdFailed(molAdRequest)
            return
        }
        // A non-numeric pid makes toInt throw NumberFormatException, which propagates out of
        // loadAd.
        val id = pid.toInt()

        Timber.d("Melsadex Direct pid=$id adRequest = %s", molAdRequest.pos)

        // Create the placement
        val adPlacementSettings = AdPlacementSettings.Builder().build()

        // A new placement is created on every loadAd call, built on the application context rather
        // than the view's.
        val adPlacement: InReadAdPlacement = MelsadexSDK.createInReadPlacement(
            parent.context.applicationContext, id, adPlacementSettings
        )

        val adRequestSettings = AdRequestSettings.Builder().pageSlotUrl(
            molAdRequest.contentUrl ?: ""
        ).build()

        adPlacement.requestAd(
            adRequestSettings,
            object : InReadAdBaseListener<InReadAdView> {
                override fun onAdClicked() {
                }

                override fun onAdExpandedToFullscreen() {
                }

                override fun onAdCollapsedFromFullscreen() {
                }

                override fun onAdReceived(ad: InReadAdView, adRatio: AdRatio) {
                    // Success is reported first; any previously shown view is then detached and
                    // released so only one ad view stays in the parent.
                    parent.onDirectAdLoaded(ViewGroup.LayoutParams.MATCH_PARENT)
                    mMelsadexAdView?.let {
                        parent.removeView(it)
                        it.clean()
                    }
                    mMelsadexAdView = ad
                    parent.addView(
                        mMelsadexAdView, FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER
                        )
                    )

                    Timber.d("Melsadex Direct adRequest loaded %s", molAdRequest.pos)

                    // Storing the ratio before requestLayout lets the next measure pass get a
                    // non-zero height from calculateHeight.
                    melsadexAdRatio = adRatio
                    // update layout
                    parent.requestLayout()
                }

                // Both failure callbacks report the same request to the parent; neither removes a
                // view that is already attached.
                override fun onFailToReceiveAd(failReason: String) {
                    Timber.w(
                        "Melsadex Direct adRequest failed = %s %s",
                        failReason,
                        molAdRequest.pos
                    )
                    parent.onDirectAdFailed(molAdRequest)
                }

                override fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView) {
                }

                // Ratio changes after receipt trigger a relayout so the parent's height follows
                // them.
                override fun onAdRatioUpdate(adRatio: AdRatio) {
                    melsadexAdRatio = adRatio
                    parent.requestLayout()
                }

                override fun onAdImpression() {
                }

                override fun onAdError(code: Int, description: String) {
                    Timber.w(
                        "Melsadex Direct adRequest error = %s %s",
                        description,
                        molAdRequest.pos
                    )
                    parent.onDirectAdFailed(molAdRequest)
                }

                // Closing only logs; the view stays attached until clean or the next received ad.
                override fun onAdClosed() {
                    Timber.w("Melsadex Direct adRequest close %s", molAdRequest.pos)
                }
            },
        )
    }

    override fun clean() {
        // Relayout is requested only when a ratio was set; calculateHeight now returns 0, so the
        // slot shrinks.
        if (mMelsadexAdView != null) {
            if (melsadexAdRatio != null) {
                melsadexAdRatio = null
                parent.requestLayout()
            }
            Timber.d("Destroying Melsadex Ad")
        }

        // This local shadows the property and holds the view's current parent; removeView is
        // called on the MolAdView only when the view is attached somewhere.
        val parent = mMelsadexAdView?.parent
        if (parent != null) {
            this.parent.removeView(mMelsadexAdView)
        }

        // The view is released after detaching and the reference is dropped, so a second clean
        // does nothing.
        mMelsadexAdView?.clean()

        mMelsadexAdView = null
    }
}
