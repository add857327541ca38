/*
 * Shows one ad inside a container frame and links it to a position in the prefetch delegate.
 * setAdsDelegate must run before bind or detach, because the delegate is lateinit. Each bind drops
 * the listener registered for the previously bound position and empties the container. It then
 * adds the delegate's ad view for the new position, centred, and registers a logging listener
 * under that position. Detaching from the window removes the listener for the current position.
 */
package com.lanrezo.online.presentation.galleryvertical.richviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.lanrezo.online.R
import com.lanrezo.online.domain.ads.InlineAdPrefetchDelegateImpl
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.galleryvertical.ads.AdGalleryItem

import timber.log.Timber

class GalleryAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseRichView(context, attrs, defStyleAttr) {

    /**
     * Assigned in bindViews, and reading it before that throws.
     */
    private lateinit var adContainer : FrameLayout
    private var adView: MolAdView? = null
    private var adGalleryItem: AdGalleryItem? = null
    private lateinit var inlineAdPrefetchDelegate: InlineAdPrefetchDelegateImpl

    init {
        inflateLayout(context)
    }

    /**
     * Each listener calls super first, then only logs the outcome tagged with its position.
     */
    private fun createAdListener(pos: String) = object : MolAdView.Listener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
            Timber.d("Loading %s...failed: %s", pos, errorCode)
        }

        override fun onAdLoaded(height: Int) {
            super.onAdLoaded(height)
            Timber.d("Loading %s...finished", pos)
        }
    }

    fun bind(articleData: BaseArticleData, adGalleryItem: AdGalleryItem) {

        Timber.d("Gallery Ad View bound")

        //Clean up the previous item's listener if it exists
        this@GalleryAdView.adGalleryItem?.pos?.let {
            // A recycled view may still hold the old position. Its listener is removed so the old
            // position no longer reports through this view.
            inlineAdPrefetchDelegate.removeListener(it)
        }

        //Reference the new item
        this@GalleryAdView.adGalleryItem = adGalleryItem

        // Clearing the container keeps exactly one ad view in it after rebinding.
        adContainer.removeAllViews()

        val adView = inlineAdPrefetchDelegate.bindAdView(adGalleryItem.pos)
        adView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        adContainer.addView(adView)
        this@GalleryAdView.adView = adView

        inlineAdPrefetchDelegate.addListener(adGalleryItem.pos, createAdListener(adGalleryItem.pos))
    }

    override fun bindViews() {
        adContainer = findViewById(R.id.adContainer)
        Timber.d("Gallery Ad View created")
    }

    /**
     * Runs from init, so the layout exists before any bind.
     */
    override fun inflateLayout(context: Context) {
       View.inflate(context, R.layout.richview_gallery_mpu, this)
        this.onFinishInflate()
    }

    /**
     * Keeps adGalleryItem, so a later bind removes the same position's listener a second time.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.adGalleryItem?.pos?.let {
            inlineAdPrefetchDelegate.removeListener(it)
        }
    }

    fun setAdsDelegate(inlineAdPrefetchDelegate: InlineAdPrefetchDelegateImpl) {
        this.inlineAdPrefetchDelegate = inlineAdPrefetchDelegate
    }
}
