/*
 * Shows an inline ad on a gallery page, using an ad view supplied by a shared prefetch delegate.
 * Construction inflates the layout and finds the ad container. setAdsDelegate must be called
 * before bind, because bind reads the lateinit delegate. Each bind unregisters the listener for
 * the previously bound position and takes the delegate's ad view for the new position. It then
 * moves that view into this container and registers a logging listener keyed by the position.
 * Detaching from the window removes that listener again.
 */
package com.lanrezo.online.presentation.gallery.views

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
import com.lanrezo.online.presentation.galleryconstraint.AdGalleryItem
import timber.log.Timber

class GalleryAdView : BaseRichView {

    /**
     * Assigned in bindViews from the inflated layout; every bind clears it before the ad view is
     * added back.
     */
    private lateinit var adContainer: FrameLayout
    private lateinit var inlineAdPrefetchDelegate: InlineAdPrefetchDelegateImpl

    /**
     * Stored on each bind but not read anywhere in this class.
     */
    private var articleData: BaseArticleData? = null
    private var adView: MolAdView? = null
    private var adGalleryItem: AdGalleryItem? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    override fun inflateLayout(context: Context) {
        // Inflating with this view as the root attaches the layout's children directly under it.
        View.inflate(context, R.layout.richview_gallery_mpu, this)
        onFinishInflate()
    }

    override fun bindViews() {
        adContainer = findViewById(R.id.adContainer)
        Timber.d("Gallery Ad View created")
    }

    fun setAdsDelegate(inlineAdPrefetchDelegate: InlineAdPrefetchDelegateImpl) {
        this.inlineAdPrefetchDelegate = inlineAdPrefetchDelegate
    }

    fun bind(articleData: BaseArticleData, adGalleryItem: AdGalleryItem) {
        Timber.d("Gallery Ad View bound")
        // Drop the listener registered for the previously bound item
        if (this.adGalleryItem != null && this.adGalleryItem!!.pos != null) {
            inlineAdPrefetchDelegate!!.removeListener(this.adGalleryItem!!.pos)
        }
        this.articleData = articleData
        this.adGalleryItem = adGalleryItem
        // Empties the container first, so only the ad view for the current position remains in it.
        adContainer.removeAllViews()
        adView = inlineAdPrefetchDelegate!!.bindAdView(adGalleryItem.pos)
        // Wrap-content size with centre gravity keeps an ad of any returned size centred in the
        // container.
        adView!!.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        // A view can have only one parent, so an ad view still held by another container is
        // detached from it before being added here.
        if (adView!!.parent !== adContainer) {
            (adView!!.parent as? ViewGroup)?.removeView(adView)
            adContainer.addView(adView)
        }
        adGalleryItem.pos?.let { inlineAdPrefetchDelegate!!.addListener(it, createAdListener(it)) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Uses the same position key that bind registered, so no listener outlives this view's
        // time on screen.
        adGalleryItem?.pos?.let { inlineAdPrefetchDelegate!!.removeListener(it) }
    }

    /**
     * Both callbacks call super before logging the position and the outcome, so the base
     * listener's handling still runs.
     */
    private fun createAdListener(pos: String): MolAdView.Listener {
        return object : MolAdView.Listener() {
            override fun onAdLoaded(height: Int) {
                super.onAdLoaded(height)
                Timber.d("Loading %s...finished", pos)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                Timber.d("Loading %s...failed: %s", pos, errorCode)
            }
        }
    }
}
