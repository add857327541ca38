/*
 * Owns the inline ad views for one activity and connects them to the chosen prefetch strategy.
 * Each view is created lazily per position with an internal listener. That listener forwards
 * results to any external listener and reports completion back to the strategy, which then picks
 * what to load next. Activity destruction destroys all views.
 */
package com.lanrezo.online.domain.ads

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lanrezo.online.presentation.ads.MolAdView
import timber.log.Timber

class InlineAdPrefetchDelegateImpl(
    val activity: AppCompatActivity,
    private val initializer: (pos: String) -> MolAdView,
    private val loader: (adView: MolAdView, pos: String) -> Unit,
    slotPosPrefix: String,
    count: Int,
    strategy: AdLoadingStrategy
) : DefaultLifecycleObserver, InlineAdPrefetchDelegate {
    /**
     * A prefix of "inline" or "inline_" with count 3 gives inline_1, inline_2 and inline_3 in both
     * cases; count 0 gives an empty list.
     */
    override val positions: List<String> =
        (1..count).map { "$slotPosPrefix${if (slotPosPrefix.endsWith("_")) "" else "_"}$it" }.toList()

    private val adViews = mutableMapOf<String, MolAdView>()
    private val adListeners = mutableMapOf<String, MolAdView.Listener>()

    override val loading = mutableSetOf<String>()
    override val loaded = mutableSetOf<String>()
    override val viewed = mutableSetOf<String>()

    /**
     * Any strategy value other than these two falls back to look-ahead with its default count.
     */
    private val loadingStrategy = when (strategy) {
        AdLoadingStrategy.SEQUENCE -> SequentialStrategy(this)
        AdLoadingStrategy.ON_DEMAND -> OnDemandStrategy(this)
        else -> CountAheadStrategy(this)
    }


    init {
        activity.lifecycle.addObserver(this)
    }

    fun startLoading() {
        Timber.d("startLoading() - $this strategy: %s", loadingStrategy)
        loadingStrategy.startLoading()
    }

    /**
     * The view is created and wired before the strategy sees the bind, because bind may load it
     * straight away.
     */
    fun bindAdView(pos: String): MolAdView {
        val view = getAdView(pos)
        loadingStrategy.bind(pos)
        return view
    }

    fun addListener(pos: String, listener: MolAdView.Listener) {
        adListeners[pos] = listener
        // Replays the load for a listener attached after the ad arrived; the height is 0 if no
        // view exists.
        if (loaded.contains(pos)) {
            val view = adViews[pos]
            listener.onAdLoaded(view?.adHeight ?: 0)
        }
    }

    fun removeListener(pos: String) {
        adListeners.remove(pos)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    fun destroy() {
        adViews.entries.forEach { entry ->
            entry.value.destroy()
        }
        adViews.clear()
        adListeners.clear()
    }

    private fun getAdView(pos: String): MolAdView {
        // The listener is attached only when a view is first created, so each position has one
        // view and one internal listener.
        val adView = adViews[pos] ?: initializer(pos).setListener(createListener(pos))
        adViews[pos] = adView
        return adView
    }

    private fun createListener(pos: String): MolAdView.Listener {
        return object : MolAdView.Listener() {
            override fun onAdLoaded(height: Int) {
                super.onAdLoaded(height)
                adListeners[pos]?.onAdLoaded(height)

                adLoaded(pos)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                adListeners[pos]?.onAdFailedToLoad(errorCode)

                // A failure is also reported as finished, so the position leaves loading and the
                // strategy keeps moving forward.
                adLoaded(pos)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                adListeners[pos]?.onAdClosed()
            }
        }
    }

    override fun load(pos: String) {
        Timber.d("Prefetch: $this load $pos")
        loader(getAdView(pos), pos)
    }

    override fun stop() {
        adViews.values.forEach { adView -> adView.pause() }
    }

    private fun adLoaded(pos: String) {
        Timber.d("Prefetch: $this adLoaded $pos")
        loadingStrategy.adLoaded(pos)
    }

    fun stopLoading() {
        loadingStrategy.stopLoading()
    }
}
