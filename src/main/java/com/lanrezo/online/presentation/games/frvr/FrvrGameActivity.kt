/*
 * Hosts a web game in a full-screen WebView and passes ad traffic between the game's JavaScript
 * and native interstitial ads. The page posts JSON messages to a bridge object. Setup messages
 * store the names of JavaScript callback functions. Show messages either tell the page that no ad
 * is ready, or announce the start, show the ad and report completion. After each show the next
 * interstitial is requested and its readiness is reported back to the page, while a back press
 * asks for confirmation and fires tracking events before leaving.
 */
package com.lanrezo.online.presentation.games.frvr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ActivityFullscreenGameBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.gallery.InterstitialDelegate
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.ads.MolAdUnit
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.lanrezo.online.presentation.games.GameData
import com.lanrezo.online.presentation.games.hideSystemUI
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class FrvrGameActivity : AppCompatActivity() {

    companion object {

        /**
         * Global name under which the page's scripts reach the bridge object.
         */
        private const val JS_NATIVE_BRIDGE = "NativeBridge"
        /**
         * JSON key whose value selects the branch in postMessage.
         */
        private const val METHOD_NAME = "_method"

        private const val CHANNEL = "channel"
        private const val GAME = "game"

        /**
         * Ad type strings sent as the first argument of every JavaScript callback; showAd also
         * uses them to choose which ad to show.
         */
        private const val INTERSTITIAL = "interstitial"
        private const val REWARD = "reward"

        /**
         * onCreate reads the game back with getSerializableExtra and a cast, so the GameData
         * passed here must arrive as a Serializable extra.
         */
        fun newIntent(context: Context, channel: String, game: GameData): Intent {
            return Intent(context, FrvrGameActivity::class.java).apply {
                putExtra(CHANNEL, channel)
                putExtra(GAME, game)
            }
        }
    }

    /**
     * Slot counter for interstitial requests, starting at 0: each call to loadInterstitial passes
     * the current value and then increments it, so requests get positions 0, 1, 2 and so on.
     */
    private var position: Int = 0
    private var interstitialAd: AdManagerInterstitialAd? = null
    /**
     * While false, showRewardAd tells the game no reward ad is available; it is reset to false
     * whenever a reward show begins.
     */
    private var rewardAdsReady: Boolean = false

    // JavaScript callback names registered by the game through the bridge
    private var onInterstitialAdStarted: String? = null
    private var onInterstitialAdCompleted: String? = null
    private var onInterstitialAdReadyState: String? = null
    private var onRewardedAdStarted: String? = null
    private var onRewardedAdCompleted: String? = null
    private var onRewardedAdReadyState: String? = null

    /**
     * Assigned only when the channel extra is present; loadInterstitial returns before touching it
     * when that extra is missing.
     */
    private lateinit var interstitialDelegate: InterstitialDelegate
    private lateinit var game: GameData
    private lateinit var binding: ActivityFullscreenGameBinding

    private fun makeDebugToast(message: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullscreenGameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            // The spinner stays visible until the first page finishes loading.
            progress.visibility = View.VISIBLE
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progress.visibility = View.GONE
                }
            }

            webView.settings.also {
                // JavaScript must be enabled for both the game and the bridge calls.
                it.javaScriptEnabled = true
                it.setSupportMultipleWindows(false)
                it.setSupportZoom(false)

                it.allowFileAccess = true
                it.domStorageEnabled = true
                it.allowContentAccess = true
            }
        }

        // If the extra is missing, the cast throws and the activity fails to start.
        val game = intent.getSerializableExtra(GAME) as GameData
        this.game = game

        val channel = intent.getStringExtra(CHANNEL)
        // Without a channel extra nothing is loaded, no bridge is added and no start event fires.
        channel?.let {
            binding.webView.apply {
                // Registered before loadUrl so the page's scripts can find the bridge from their
                // first run.
                addJavascriptInterface(NativeBridge(), JS_NATIVE_BRIDGE)
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                loadUrl(game.url)
            }

            // Ad requests are tagged with this channel, the game URL and an ad unit built from the
            // provider name and game title.
            interstitialDelegate = InterstitialDelegate(
                this,
                Placement.Article,
                Pos.Interstitial,
                BaseArticleData(channel, null, 0L, game.url, false, false, HashMap()),
                MolAdUnit().game(game.provider.name, game.title).pos(Pos.Interstitial).build()
            )

            // Fires only on a fresh start, so recreating the activity, for example on rotation,
            // does not count a second game start.
            if (savedInstanceState == null) {
                TrackEvent.create("trackGameStart")
                    .local(GAME, game.title)
                    .build()
                    .fire(this)
            }
        }
    }

    /**
     * Back is intercepted; the activity finishes only when the user confirms, through the super
     * call inside the positive button.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage(R.string.game_are_you_sure)
            .setPositiveButton(R.string.game_yes) { _, _ ->
                TrackEvent.create("onGameTapBack")
                    .local(GAME, game.title)
                    .build()
                    .fire(this)

                // Records a view of the "games" channel with referring source "gamereturn" before
                // the activity closes.
                ChannelTracker.getInstance(this)
                    .trackContentView(
                        0,
                        ChannelTrackingEvent(
                            ChannelSettings.Builder()
                                .setChannelCode("games")
                                .build()
                        ),
                        ReferringSource("gamereturn")
                    )
                    .fire(this)
                super.onBackPressed()
            }
            .setNegativeButton(R.string.game_no) { _, _ ->
                /* no-op */
            }
            .show()
    }

    /**
     * NativeBridge methods are called by the game's JavaScript.
     */
    @Suppress("Unused")
    private inner class NativeBridge {

        /**
         * The WebView calls JavascriptInterface methods off the main thread, so every ad load and
         * script evaluation below goes through runOnUiThread. An example message:
         * {"_method":"setupInterstitial","onAdStarted":"a","onAdCompleted":"b","onAdReadyState":"c"}.
         */
        @JavascriptInterface
        fun postMessage(msg: String) {
            try {
                with(JSONObject(msg)) {
                    // A missing key makes getString throw JSONException, which is caught below and
                    // logged as a message error.
                    val method = getString(METHOD_NAME)

                    // Each recognised branch returns, so only unknown method names fall through to
                    // the error log after the when.
                    when (method) {
                        "setupInterstitial" -> {

                            // Fields are assigned one by one, so if a later key is missing, the
                            // earlier names stay set before the exception is thrown.
                            onInterstitialAdStarted = getString("onAdStarted")
                            onInterstitialAdCompleted = getString("onAdCompleted")
                            onInterstitialAdReadyState = getString("onAdReadyState")
                            // The first interstitial request waits until the game has registered
                            // its callbacks, so the ready-state name is known when the ad arrives.
                            runOnUiThread { loadInterstitial() }
                            return

                        }

                        "setupReward" -> {

                            // Only stores the callback names; no reward ad is requested here.
                            onRewardedAdStarted = getString("onAdStarted")
                            onRewardedAdCompleted = getString("onAdCompleted")
                            onRewardedAdReadyState = getString("onAdReadyState")
                            return

                        }

                        "showInterstitialAd" -> {
                            when (interstitialAd) {
                                null -> {
                                    // With the example names, this evaluates b('interstitial',
                                    // false), telling the game nothing was shown.
                                    val script = String.format(
                                        "%s('%s', %b)",
                                        onInterstitialAdCompleted,
                                        INTERSTITIAL,
                                        false
                                    )

                                    callIntoJavascript(script) {
                                        Timber.d("Ad not ready: INTERSTITIAL")
                                    }
                                }

                                else -> {
                                    val script = String.format(
                                        "%s('%s', %b)",
                                        onInterstitialAdStarted,
                                        INTERSTITIAL,
                                        true
                                    )

                                    // The ad is shown only in the evaluation callback, after the
                                    // page has run its started handler.
                                    callIntoJavascript(script) {
                                        Timber.d("Showing ad (INTERSTITIAL)")
                                        showAd(INTERSTITIAL)
                                    }
                                }
                            }
                           return

                        }

                        "showRewardAd" -> {
                            when (rewardAdsReady) {
                                false -> {
                                    val script = String.format(
                                        "%s('%s', %b)",
                                        onRewardedAdCompleted,
                                        REWARD,
                                        false
                                    )

                                    callIntoJavascript(script) {
                                        Timber.d("Ad not ready: REWARD")
                                    }
                                }

                                else -> {
                                    //Set default state
                                    rewardAdsReady = false

                                    // With a started name of "a", this evaluates a('reward',
                                    // true).
                                    val script = String.format(
                                        "%s('%s', %b)",
                                        onRewardedAdStarted,
                                        REWARD,
                                        true
                                    )

                                    callIntoJavascript(script) {
                                        Timber.d("Showing ad (REWARD)")
                                        showAd(REWARD)
                                    }
                                }
                            }
                            return
                        }

                        else -> {
                            /* no-op */
                        }
                    }

                    // Reached only for an unknown _method value, because every handled branch
                    // returns earlier.
                    Timber.e("Ad integration error - unrecognized Javascript message: $msg")
                }
            } catch (e: JSONException) {
                Timber.e("Game message error")
            }
        }
    }


    /**
     * Requests an interstitial only when the channel extra exists, the ads config for the
     * interstitial page-break position is enabled, and the game allows ads.
     */
    private fun loadInterstitial() {

        val channel = intent.getStringExtra(CHANNEL) ?: return

        val config = DependencyResolverImpl.getInstance()
            .adsSettings
            .getAdsConfig(
                channel,
                Placement.Article,
                Pos.InterstitialPageBreak.id
            )

        if (!config.enabled) return

        if (!game.ads)return

            Timber.d("interstitial loadInterstitial")
            // When the request finishes, the result is stored for showInterstitialAd, and the
            // page's ready-state callback is called with true.
            interstitialDelegate.requestAd(position++) { result ->
                interstitialAd = result

                val script = String.format(
                    "%s('%s', %b)",
                    onInterstitialAdReadyState,
                    INTERSTITIAL,
                    true
                )

                callIntoJavascript(script) {
                    Timber.d("interstitial ready: %s", INTERSTITIAL)
                }
            }
    }

    /**
     * Shows the requested ad type, tells the page it has finished, then starts loading the next
     * interstitial.
     */
    private fun showAd(adType: String) {
        Timber.d("interstitial showAd $adType")
        if (INTERSTITIAL == adType) {
              interstitialAd?.show(this)
            // Cleared after showing, so a later showInterstitialAd reports not ready until the
            // next request completes.
            interstitialAd = null
            makeDebugToast("Ad event: show (Interstitial)")
        } else if (REWARD == adType) {
            makeDebugToast("Ad event: show (Rewarded Video Ads)")
        }

        // Completion is reported through the interstitial callback name for both ad types; for
        // example, with name "b" a reward show evaluates b('reward', true).
        val script = String.format("%s('%s', %b)", onInterstitialAdCompleted, adType, true)

        callIntoJavascript(script) {
            Timber.d("interstitial shown: %s", adType)
            // Runs after the completion script has been evaluated, which chains the next
            // interstitial request after every show.
            loadInterstitial()
        }
    }


    /**
     * evaluateJavascript must run on the UI thread; the callback receives the script's result once
     * evaluation finishes.
     */
    fun callIntoJavascript(callName: String, callback: ValueCallback<String>?) {
        runOnUiThread { binding.webView.evaluateJavascript(callName, callback) }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the system bars again whenever the window regains focus, for example after the
        // dialog or an ad closes.
        if (hasFocus) hideSystemUI()
    }
}
