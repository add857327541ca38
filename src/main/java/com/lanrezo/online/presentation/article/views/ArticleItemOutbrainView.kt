/*
 * Hosts an ad and recommendation widget from the Melsadex feed SDK inside a FrameLayout container
 * within an article RecyclerView. initView builds that widget. It configures the feed with the
 * article URL, a widget id, the API key and a placement index, and returns the loaded view.
 * getView creates the host and bind moves the widget into it. When the hosting activity is
 * destroyed, the host empties its container and stops observing that lifecycle. Organic clicks
 * inside the widget open either the comments screen or a single article, and all events that get
 * through are sent to tracking.
 */
package com.lanrezo.online.presentation.article.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.R
import com.lanrezo.online.databinding.ItemArticleDetailOutbrainBinding
import com.lanrezo.online.presentation.application.tracking.FromTheWebPlatform
import com.lanrezo.online.presentation.application.tracking.TrackingFromTheWebActions
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.application.tracking.send
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.comment.ArticleCommentsComposeActivity
import com.lanrezo.online.presentation.extensions.getArticleId
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.repository.api.pojo.article.OutbrainComponent

import tv.melsadex.sdk.combinedsdk.MelsadexAdPlacementEventName
import tv.melsadex.sdk.combinedsdk.adplacement.MelsadexAdPlacementFeed
import tv.melsadex.sdk.combinedsdk.adplacement.config.MelsadexAdPlacementFeedConfig
import tv.melsadex.sdk.combinedsdk.adplacement.interfaces.MelsadexAdPlacementEventsDelegate
import tv.melsadex.sdk.combinedsdk.adplacement.interfaces.core.MelsadexAdPlacement

class ArticleItemOutbrainView constructor(context: Context, parent: ViewGroup)
    : FrameLayout(context), InsetPadding, LifecycleObserver {
    /**
     * The constructor's parent must be a RecyclerView, because this cast throws otherwise. The
     * host is not added to it here.
     */
    val recyclerView: RecyclerView = parent as RecyclerView
    private var outbrainView: View? = null
    private val binding = ItemArticleDetailOutbrainBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The lifecycle comes from the activity found through context, so ON_DESTROY below fires when
     * that activity is destroyed.
     */
    private var lifecycle: Lifecycle? = ContextUtil.getActivity(context).lifecycle

    init {
        if (lifecycle != null) {
            lifecycle?.addObserver(this)
        }
    }

    /**
     * Only the horizontal insets are applied. Top and bottom are always forced to 0.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        binding.container.setPadding(left, 0, right, 0)
    }

    /**
     * A null widget is ignored, and whatever widget is already shown stays in place.
     */
    fun bind(outbrainView: View?) {
        if (outbrainView == null) {
            return
        }
        addOutbrainWidget(outbrainView)
    }

    private fun addOutbrainWidget(outbrainView: View) {
        // When a different widget was held before, it is detached from its parent, so the
        // container does not keep both.
        if (this.outbrainView != null && this.outbrainView !== outbrainView) {
            removeViewFromParent(this.outbrainView)
        }
        this.outbrainView = outbrainView
        // A View can have only one parent, and addView throws if it already has one. So the widget
        // is detached first, even when the same widget is being bound again.
        removeViewFromParent(outbrainView)
        binding.container.addView(outbrainView)
    }

    /**
     * This does nothing for a null view or a view with no ViewGroup parent.
     */
    private fun removeViewFromParent(view: View?) {
        if (view != null && view.parent is ViewGroup) {
            val parent = view.parent
            (parent as ViewGroup).removeView(view)
        }
    }

    /**
     * Removes all views and stops observing the lifecycle
     * once it is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        binding.container.removeAllViews()
        if (lifecycle != null) {
            lifecycle?.removeObserver(this)
        }
    }

    companion object {
        fun getView(context: Context, parent: ViewGroup): View {
            return ArticleItemOutbrainView(context, parent)
        }

        /**
         * isTablet and isPaywalled only affect which widget id the component supplies.
         */
        fun initView(isTablet: Boolean,
                     activity: Activity,
                     channel: String,
                     articleData: ArticleData,
                     outbrainComponent: OutbrainComponent,
                     isPaywalled: Boolean): View {
            val adPlacementFeedConfig = MelsadexAdPlacementFeedConfig(
                    Uri.parse(articleData.articleUrl),
                    outbrainComponent.widgetId(isTablet, isPaywalled),
                    activity.getString(R.string.outbrain_api_key),
                    outbrainComponent.index
            )

            val outbrainFeed = MelsadexAdPlacementFeed(activity, adPlacementFeedConfig,
                    object : MelsadexAdPlacementEventsDelegate {
                        override fun onPlacementEvent(placement: MelsadexAdPlacement<*, *>, event: MelsadexAdPlacementEventName, data: Map<String, Any?>?) {
                            if (event == MelsadexAdPlacementEventName.CLICKED_ORGANIC) {
                                // The return here exits onPlacementEvent entirely. So an organic
                                // click with no string "url", or with a URL that yields no article
                                // id, is not tracked either.
                                val userArticleUrl = data?.get("url") as? String ?: return
                                val articleId = Uri.parse((userArticleUrl)).getArticleId() ?: return
                                // Chat articles open the comments compose screen, and every other
                                // type opens the single article screen in the given channel. Both
                                // tag the referral as "outbrain".
                                if (articleData.articleType == ArticleType.Chat) {
                                    val intent: Intent = ArticleCommentsComposeActivity.createIntent(activity, articleId,
                                            selectionSource = ReferringSource("outbrain"))
                                    activity.startActivity(intent)
                                } else {
                                    ScreenRouterImpl.newInstance(activity).showSingleArticle(channel, articleId, ReferringSource("outbrain"))
                                }
                            }
                            // Every non-click event reaches this line, and so does an organic
                            // click that resolved an article id.
                            TrackingFromTheWebActions.from(event).send(
                                    activity.applicationContext,
                                    FromTheWebPlatform.Outbrain,
                                    data)
                        }
                    })
            // Dark mode is set before loadAd, so the widget loads with the active theme.
            outbrainFeed.toggleDarkMode(MOLThemeUtils.getActiveTheme() == MOLThemeUtils.MolTheme.DARK)
            return outbrainFeed.loadAd()
        }
    }

}
