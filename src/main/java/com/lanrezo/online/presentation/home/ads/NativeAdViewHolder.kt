/*
 * Shows a sponsored native ad in a channel list row and reports when it becomes visible. On bind,
 * the holder resolves an ad unit id for the channel and position, gets an activity-scoped view
 * model stored under that id, and observes its state to fill or collapse the row before asking it
 * to load. bindNativeAd fills the row from the custom-format ad's named assets. It then registers
 * a pre-draw listener that calls onAdVisible once the row is attached and on screen, and removes
 * itself afterwards. Fields hold the latest observer remover and pre-draw listener, so a later
 * bind can unregister them before adding new ones.
 */
package com.lanrezo.online.presentation.home.ads

import android.content.res.ColorStateList
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.ads.NativeAdState
import com.lanrezo.online.presentation.ads.NativeAdViewModel
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelAd
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.views.article.ArticleMetaDataView
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.widget.MolImageView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

import timber.log.Timber

/**
 * hideOnFailure is passed unchanged to the view model's load call; the holder itself only reacts
 * to the hidden flag in the resulting state.
 */
class NativeAdViewHolder(
    itemView: View,
    private val hideOnFailure: Boolean = true
) : RecyclerView.ViewHolder(itemView),
    BindableChannelItem {
    /**
     * Set to true only inside the load callback, and never reset anywhere in this class.
     */
    var adLoaded = false
        private set
    /**
     * Reused as the out parameter of getGlobalVisibleRect on every pre-draw pass, so those passes
     * don't allocate.
     */
    private val rect: Rect = Rect()
    /**
     * Starts as a no-op so the first removeOnPreDrawListener call in bindNativeAd has nothing real
     * to remove; afterwards it always holds the most recently registered listener.
     */
    private var recordImpressionRunnable: ViewTreeObserver.OnPreDrawListener = ViewTreeObserver.OnPreDrawListener { true }
    /**
     * Removes the ad state observer of the latest bind; a no-op before the first bind.
     */
    internal var removeAdStateObserver: () -> Unit = {}
        private set

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        Timber.d("nativeAd - bind")
        // Throws ClassCastException for any item that is not a ChannelAd, so only ad items may be
        // routed to this holder.
        val channelAd = channelItemInterface as ChannelAd
        val pos = channelAd.pos
        val channelCode = channelCallbacks.channelSettings.channelCode
        val adUnitId = DependencyResolverImpl.getInstance().getDFPAdUnitId(channelCode, true, pos, itemView.resources.getBoolean(R.bool.isTablet))
        // The provider returns the existing instance stored under adUnitId in the activity's
        // store, so rows with the same id share one view model, and its state outlives this holder
        // being recycled.
        val nativeAdViewModel = ViewModelProvider(
            itemView.context.getActivity().viewModelStore,
            NativeAdViewModel.Factory,
            MutableCreationExtras().apply {
                set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, itemView.context.getActivity().application)
            }
        )[adUnitId, NativeAdViewModel::class.java]
        // The activity, not this holder, is the lifecycle owner, so updates arrive while the
        // activity is at least started. The previous bind's observer is removed first, so only
        // the ad this holder now shows drives the row.
        removeAdStateObserver()
        // Binds the ad when one is present, then applies the hidden flag either way: hidden gives
        // height 0 with child GONE, otherwise WRAP_CONTENT with child VISIBLE.
        val adStateObserver = Observer<NativeAdState> { adState ->
            val nativeAd = adState.nativeAd
            if (nativeAd != null) {
                bindNativeAd(nativeAd, nativeAdViewModel)
            }
            // Requires the row root to be a FrameLayout whose first child is the ad content.
            val rootView = itemView as FrameLayout
            // The safe call skips the height change while the view has no layout params, but
            // visibility is still toggled.
            itemView.getLayoutParams()?.height = if (adState.hidden) 0 else FrameLayout.LayoutParams.WRAP_CONTENT
            rootView.getChildAt(0).visibility = if (adState.hidden) View.GONE else View.VISIBLE
            rootView.requestLayout()
        }
        nativeAdViewModel.adState.observe(itemView.context.getActivity() as LifecycleOwner, adStateObserver)
        // Captures this exact observer instance so the next bind removes it and no other observer.
        removeAdStateObserver = { nativeAdViewModel.adState.removeObserver(adStateObserver) }
        // The callback receives an article id, marks the ad as loaded, and forwards it as an
        // ordinary article click with the channel referring source.
        nativeAdViewModel.load(
            channelCode,
            pos,
            hideOnFailure) { articleId: Long ->
            adLoaded = true
            channelCallbacks.articleClickListener?.onArticleClick(itemView, channelCallbacks.channelSettings, ChannelItemData.Builder()
                .setArticleId(articleId)
                .build(), channelAd.articlePosition, ReferringSource.channel)
        }
        // Reads the current value directly, so an ad already present is bound within this call
        // even when the activity is not started and the observer has not fired.
        val nativeAdState = nativeAdViewModel.adState.value
        if (nativeAdState != null && nativeAdState.nativeAd != null) {
            bindNativeAd(nativeAdState.nativeAd!!, nativeAdViewModel)
        }
    }

    private fun bindNativeAd(nativeAd: NativeCustomFormatAd, viewModel: NativeAdViewModel) {
        // Layouts without a summary view return here, skipping the affiliate button, click and
        // impression setup.
        val articleSummaryView: ArticleSummaryView = itemView.findViewById<ArticleSummaryView>(R.id.article_summary)
            ?: return
        // A missing headline asset shows the literal text "Empty".
        articleSummaryView.title = nativeAd.getText("headline")?.toString() ?: "Empty"

        val articleImageView = itemView.findViewById<MolImageView>(R.id.article_image_view)
        // The image URI is null when the "image" asset is absent.
        articleImageView.loadImage(nativeAd.getImage("image")?.uri?.toString())

        val articleMetaDataView: ArticleMetaDataView? = itemView.findViewById(R.id.articleMetaData)
        // Throws if the layout has a summary view but no articleMetaData view.
        articleMetaDataView!!.setVisibility(View.GONE)

        val btnAffiliate = itemView.findViewById<TextView>(R.id.btnAffiliate)
        // A non-empty disclosure URL gives a link-styled button with a trailing icon that opens a
        // custom tab; otherwise the button gets the sponsored text colour and a leading icon.
        val url: CharSequence? = nativeAd.getText("affiliateDisclosureURL")
        if (!TextUtils.isEmpty(url)) {
            btnAffiliate.setOnClickListener {
                // The asset is read again at click time, and the click is ignored if it is null
                // then.
                val affiliatedUrl: CharSequence? = nativeAd.getText("affiliateDisclosureURL")
                    ?: return@setOnClickListener
                val activity = btnAffiliate.context.getActivity()
                ScreenRouterImpl(activity).showInCustomTab(affiliatedUrl.toString())
            }
            btnAffiliate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_link, 0)
            btnAffiliate.setTextColor(
                ColorUtil.getAttrColor(
                    btnAffiliate.getContext().getTheme(),
                    R.attr.articleHyperLink
                )
            )
            TextViewCompat.setCompoundDrawableTintList(
                btnAffiliate, ColorStateList.valueOf(
                    ColorUtil.getAttrColor(
                        btnAffiliate.getContext().getTheme(),
                        R.attr.articleHyperLink
                    )
                )
            )
        } else {
            btnAffiliate.setTextColor(
                ColorUtil.getAttrColor(
                    btnAffiliate.getContext().getTheme(),
                    R.attr.channelItemSponsoredText
                )
            )
            btnAffiliate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_affiliate, 0, 0, 0)
        }

        btnAffiliate.compoundDrawablePadding = btnAffiliate.resources.getDimensionPixelSize(R.dimen.grid_1)
        btnAffiliate.setVisibility(View.VISIBLE)
        // Falls back to "Affiliated content" when the affiliateText asset is null or empty.
        btnAffiliate.text = if (!TextUtils.isEmpty(nativeAd.getText("affiliateText"))) nativeAd.getText(
            "affiliateText"
        ) else "Affiliated content"

        // Tapping anywhere on the row reports a click on the "article" asset to the ad.
        itemView.setOnClickListener { nativeAd.performClick("article") }

        // Drops the previous bind's listener so rebinding never stacks impression listeners on the
        // same view tree.
        itemView.getViewTreeObserver().removeOnPreDrawListener(recordImpressionRunnable)

        // Reports the impression once the item is attached and visible on screen, then stops listening
        recordImpressionRunnable = ViewTreeObserver.OnPreDrawListener {
            val isVisibleOnScreen = itemView.getGlobalVisibleRect(rect)

            // While the row is detached or fully off screen, the listener stays registered and is
            // checked again on the next pre-draw pass.
            if (itemView.isAttachedToWindow && isVisibleOnScreen) {
                viewModel.onAdVisible()
                itemView.viewTreeObserver.removeOnPreDrawListener(recordImpressionRunnable)
            }
            // Returning true lets every draw proceed whatever the visibility result.
            true
        }
        itemView.viewTreeObserver.addOnPreDrawListener(recordImpressionRunnable)
    }
}
