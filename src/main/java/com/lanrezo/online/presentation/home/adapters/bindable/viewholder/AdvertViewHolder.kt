/*
 * Shows one ad slot in the channel feed, with the ad's lifecycle kept on the AdvertModule rather
 * than on the holder. bind switches on the module's AdState: IDLE starts a load through an
 * activity-shared AdvertLoader, LOADED moves the ready ad into the container, and FAILED hides the
 * slot. The load listener updates the module and reports the row through notifyAdItemChanged;
 * unbind empties the container.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.databinding.LayoutArticleMpuAdviewBinding
import com.lanrezo.online.domain.rules.StyleManager
import com.lanrezo.online.presentation.ads.AdvertLoader
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.AdvertModule

class AdvertViewHolder(val view: View) :
    RecyclerView.ViewHolder(view),
    BindableChannelItem {

    /**
     * ViewBinding throws if the given view lacks a required child of layout_article_mpu_adview.
     */
    private val binding: LayoutArticleMpuAdviewBinding = LayoutArticleMpuAdviewBinding.bind(view)

    private lateinit var advertModule: AdvertModule
    /**
     * Scoped to the activity's ViewModelStore, so holders in one activity share one AdvertLoader;
     * the cast throws if the context does not resolve to a ViewModelStoreOwner.
     */
    val viewModel = ViewModelProvider(getActivity(view.context) as ViewModelStoreOwner).get(AdvertLoader::class.java)

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        val channelCode = channelCallbacks.channelSettings.channelCode
        // Sent on as "0" for news-style channels and "1" for all others.
        val channelType = if (StyleManager.isNewsLayout(channelCallbacks.channelSettings)) 0 else 1
        advertModule = channelItemInterface as AdvertModule
        val pos = advertModule.pos

        // Because state lives on the module, rebinding a recycled holder to the same module does
        // not request again.
        when (advertModule.adState) {
            AdState.IDLE -> {
                binding.root.visibility = View.VISIBLE
                loadAd(advertModule, channelCallbacks, pos, channelCode, channelType.toString())
            }
            AdState.LOADING -> {
            }
            AdState.LOADED -> {
                binding.root.visibility = View.VISIBLE
                advertModule.adView?.let {
                    populateAdView(it)
                }
            }
            AdState.FAILED -> {
                binding.root.visibility = View.GONE
            }
        }
    }

    private fun loadAd(advertModule: AdvertModule, channelCallbacks: ChannelCallbacks, pos: String, channelCode: String, channelType: String) {
        // Set before the request so a bind while it is pending takes the LOADING branch.
        advertModule.adState = AdState.LOADING
        val requestPosition = bindingAdapterPosition
        val adView = viewModel.buildAd(view.context, pos, channelCode)
        viewModel.loadAd(adView, channelCode, channelType.toString(), pos)
        // The listener captures the module and adView, not the holder, so the result lands on the
        // module even if this holder has been reused.
        adView.setListener(object : MolAdView.Listener() {
            override fun onAdLoaded(height: Int) {
                super.onAdLoaded(height)
                advertModule.adView = adView
                advertModule.adState = AdState.LOADED
                // The position is taken when the request started, not when the callback fires.
                channelCallbacks.notifyAdItemChanged(requestPosition)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                advertModule.adState = AdState.FAILED
                channelCallbacks.notifyAdItemChanged(requestPosition)
            }
        })
    }

    /**
     * A View has one parent and addView throws if the ad is still attached to a holder it appeared
     * in earlier.
     */
    private fun populateAdView(ad: MolAdView) {
        // Remove ad from any previous parent
        (ad.parent as? ViewGroup)?.removeView(ad)

        // Add the ad to binding.adContainer
        binding.adContainer.addView(ad)
    }

    /**
     * The module keeps its adView, so a later bind can attach it again.
     */
    fun unbind() {
        binding.adContainer.removeAllViews()
    }
}
