/*
 * Acts as a Google Mobile Ads custom event banner backed by an Audience Network native ad.
 * requestBannerAd keeps the listener and context, then starts loading a NativeAd for the given
 * server parameter, with this object as its listener. When the ad loads, bindView inflates the
 * native layout and fills it, and the result goes back as the banner view. An error is reported as
 * a load failure, and a click is reported as the ad being opened. onDestroy releases the native
 * ad, and onPause and onResume do nothing.
 */
package com.lanrezo.online.domain.ads.facebook

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.lanrezo.online.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import timber.log.Timber
import java.util.ArrayList

class FacebookNativeCustomEventBanner : CustomEventBanner, NativeAdListener {
    /**
     * Set by requestBannerAd and read later in the native-ad callbacks. These fields link the load
     * request to its asynchronous result.
     */
    private var mNativeAd: NativeAd? = null
    private var mBannerListener: CustomEventBannerListener? = null
    private var mContext: Context? = null

    override fun requestBannerAd(
        context: Context,
        customEventBannerListener: CustomEventBannerListener,
        serverParameter: String?,
        adSize: AdSize,
        mediationAdRequest: MediationAdRequest,
        extras: Bundle?
    ) {
        mBannerListener = customEventBannerListener
        mContext = context
        // serverParameter is passed as the NativeAd's placement identifier.
        mNativeAd = NativeAd(context, serverParameter)
        mNativeAd!!.setAdListener(this)
        mNativeAd!!.loadAd()
    }

    override fun onDestroy() {
        if (mNativeAd != null) {
            mNativeAd!!.destroy()
            mNativeAd = null
        }
    }

    override fun onPause() {}
    override fun onResume() {}

    /**
     * Builds the banner view from the native ad's content. Only the title and the call-to-action
     * button are made clickable, and the media view is passed separately.
     */
    private fun bindView(context: Context?, nativeAd: NativeAd?): View {
        val resources = context?.resources
        // Unregistering first clears any earlier view registration before the ad is registered on
        // the new layout.
        nativeAd?.unregisterView()
        val inflater = LayoutInflater.from(context)
        val adView = inflater.inflate(R.layout.view_article_item_facebook_native_ad, null)
        val root = adView as ViewGroup
        // With a null context the width falls back to 0.
        val width = resources?.getDimensionPixelSize(R.dimen.mpu_width) ?: 0
        root.layoutParams = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        val nativeAdTitle = root.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdBody = root.findViewById<TextView>(R.id.native_ad_body)
        val nativeAdMedia = root.findViewById<MediaView>(R.id.native_ad_media)
        val sponsoredLabel = root.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdCallToAction = root.findViewById<Button>(R.id.native_ad_call_to_action)

        /* Set the text */sponsoredLabel.text = nativeAd?.adSocialContext
        nativeAdCallToAction.text = nativeAd?.adCallToAction
        nativeAdTitle.text = nativeAd?.advertiserName
        nativeAdBody.text = nativeAd?.adBodyText

        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        /* Register the Views */nativeAd?.registerViewForInteraction(root, nativeAdMedia, clickableViews)
        return root
    }

    /**
     * A null error is still reported as a failure, using the SERVER_ERROR code, so the mediation
     * listener always gets a result.
     */
    override fun onError(ad: Ad, error: AdError?) {
        if (error != null) {
            Timber.d("onError  %s  ->  %s", error.errorCode, error.errorMessage)
            if (mBannerListener != null) {
                mBannerListener!!.onAdFailedToLoad(error.errorCode)
            }
        } else {
            Timber.d("onError null")
            if (mBannerListener != null) {
                mBannerListener!!.onAdFailedToLoad(AdError.SERVER_ERROR.errorCode)
            }
        }
    }

    override fun onAdLoaded(ad: Ad) {
        Timber.d("onAdLoaded  %s", ad)
        // Binds the stored mNativeAd rather than the callback's ad argument. This relies on the
        // one ad created in requestBannerAd.
        val adContainer = bindView(mContext, mNativeAd)
        if (mBannerListener != null) {
            mBannerListener!!.onAdLoaded(adContainer)
        }
    }

    /**
     * A click on the native ad is passed on as onAdOpened. No click callback is made here.
     */
    override fun onAdClicked(ad: Ad) {
        if (mBannerListener != null) {
            mBannerListener!!.onAdOpened()
        }
    }

    override fun onLoggingImpression(ad: Ad) {
    }

    override fun onMediaDownloaded(ad: Ad) {
    }

    init {
        Timber.d("Created!")
    }
}
