/*
 * Shows a Fenteno paywall presentation inside an article list item, building its view once and
 * reusing it afterwards. While the item is attached, a pre-draw listener watches the container's
 * on-screen rectangle. The first time the container becomes visible, bindPresentation fetches the
 * presentation, attaches its view and fires a viewable tracking event with the variant. bind()
 * from the adapter fetches early only when the host is not an article activity or the item belongs
 * to the activity's current article. forceBind() fetches at once and turns the listener off.
 * setPlacementId only takes effect if it is called before the first fetch.
 */
package com.lanrezo.online.presentation.premium

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemFentenoPaywallBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.AbstractArticleActivity
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.premium.fenteno.getGaFentenoVariant
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.ext.Fenteno
import io.fenteno.views.presentation.PLYPresentationView
import timber.log.Timber

/**
 * Article item that hosts a Fenteno paywall. The presentation is fetched only when the
 * container first becomes visible, when the item is bound outside an article screen or for the
 * activity's current article, or when forceBind() is called.
 */
class ArticleItemFentenoPaywall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs,
    defStyleAttr), ArticleDetailAdapter.ArticleViewContract, InsetPadding {
    private lateinit var binding: ViewArticleItemFentenoPaywallBinding
    /**
     * Once set, the pre-draw listener skips all visibility checks, so no further viewable events
     * come from it.
     */
    private var forceBind = false
    private var isArticleVisible = false
    /**
     * Never reset, not even on detach, so the listener fires the viewable event at most once per
     * view instance.
     */
    private var isViewableTrackingFired = false
    private lateinit var presentationView: PLYPresentationView
    /**
     * Cached after the first attach, so later bindPresentation calls can pass it to their callback
     * without fetching again.
     */
    private var fentenoVariant: String? = null
    private var gradientHeight: Int =
        context.resources.getDimensionPixelSize(R.dimen.article_view_more_gradient_height)
    /**
     * Read only when a fetch starts; changing it after a presentation is attached has no effect.
     */
    private var placementId = FentenoPlacement.Article.id

    // Binds the paywall and fires the viewable event the first time the container becomes visible
    private val visibilityListener = object : ViewTreeObserver.OnPreDrawListener {
        val rect = Rect()

        override fun onPreDraw(): Boolean {
            if (!forceBind) {
                // Counts as visible only when the view is attached, has a measured height, and
                // some part of the container is on screen with positive width and height.
                val isVisible = if (isAttachedToWindow && measuredHeight > 0) {
                    binding.paywallContainer.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0
                } else {
                    false
                }

                // Acts only on changes, so redraws while the item stays visible do nothing;
                // visibility can turn false and then true again, but the flag below limits this
                // path to one fetch.
                if (isVisible != isArticleVisible) {
                    isArticleVisible = isVisible

                    if (isVisible && !isViewableTrackingFired) {
                        bindPresentation { fentenoVariant ->
                            TrackEvent.create("mailplusPaywallViewable")
                                .local("fenteno_variant", fentenoVariant)
                                .build()
                                .fire(context)
                        }
                        // Set as soon as the request starts rather than in the callback, because
                        // the container stays empty until the fetch returns and another visible
                        // change would start a second fetch; if the fetch fails, the listener
                        // never retries.
                        isViewableTrackingFired = true
                    }
                }
            }
            // Returning true lets the pending draw go ahead.
            return true
        }
    }

    init {
        orientation = VERTICAL
    }

    fun forceBind() {
        // Unlike the listener path, this fires the viewable event on every call, with the cached
        // variant once the view is attached.
        forceBind = true
        bindPresentation {
            TrackEvent.create("mailplusPaywallViewable")
                .local("fenteno_variant", it)
                .build()
                .fire(context)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // binding is lateinit, so calling bind() or forceBind(), or reaching a pre-draw pass,
        // before this runs would throw UninitializedPropertyAccessException.
        binding = ViewArticleItemFentenoPaywallBinding.bind(this)
    }

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?,
    ) {
        callbacks?.articleData?.let { articleData ->
            val articleId = articleData.articleId.toString()
            Timber.d("Premium: State - article init VM: $articleId")
            Timber.d("FENTENO_DEBUG: bind $articleId")
        }

        val activity = context.activity as? AbstractArticleActivity
        // For example, if the activity's current article is 42 and the callbacks carry article 7,
        // nothing is fetched here and the visibility listener fetches later. If callbacks or
        // articleData is null, let yields null, which is not true, so a fetch happens only when
        // there is no article activity.
        if (activity == null || callbacks?.articleData?.let { activity.getCurrentArticle()?.articleId == it.articleId } == true) {
            bindPresentation()
        }
    }

    fun setGradientHeight(height: Int) {
        gradientHeight = height
    }

    fun setPlacementId(placementIdValue: String) {
        placementId = placementIdValue
    }

    private fun bindPresentation(doOnBind: (fentenoVariant: String?) -> Unit = {}) {

        // Applied on every call, including when a presentation is already attached.
        binding.paywallGradient.layoutParams.height = gradientHeight
        with(binding.paywallContainer) {
            // An empty container means nothing is attached yet; a fetch still in flight also
            // leaves it empty, so overlapping calls each start a fetch.
            if (childCount == 0) {

                Fenteno.fetchPresentation(placementId = placementId,
                    presentationProperties = PLYPresentationProperties()) { presentation, plyError ->
                    presentation?.also {
                        // If buildView returns null, nothing is attached and doOnBind is never
                        // called, so no tracking fires.
                        presentation.buildView(context = context,
                            presentationProperties = PLYPresentationProperties()) { result, plan ->
                            Timber.d("FENTENO_DEBUG - result $result")
                        }?.also { presentationView ->
                            this@ArticleItemFentenoPaywall.presentationView = presentationView
                            binding.paywallContainer.addView(presentationView)
                            fentenoVariant = presentation.getGaFentenoVariant()
                            doOnBind(fentenoVariant)
                        }
                    }
                }
            } else {
                // Already attached: the callback gets the cached variant and no fetch happens.
                doOnBind(fentenoVariant)
            }
        }
    }

    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow, so the listener runs only while the
        // view is in a window.
        viewTreeObserver.addOnPreDrawListener(visibilityListener)
        Timber.d("FENTENO_DEBUG: onAttachedToWindow")

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnPreDrawListener(visibilityListener)
        Timber.d("FENTENO_DEBUG: onDetachedFromWindow")
    }

    companion object {
        /**
         * Inflates without attaching to the parent; the caller adds the view, and onFinishInflate
         * sets up binding during inflation.
         */
        fun getView(context: Context, parent: ViewGroup?): View =
            LayoutInflater.from(context)
                .inflate(R.layout.view_article_item_fenteno_paywall, parent, false)
    }

}
