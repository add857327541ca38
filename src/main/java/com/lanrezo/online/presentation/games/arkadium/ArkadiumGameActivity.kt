/*
 * Hosts a web-based game in a full-screen WebView and passes interstitial and rewarded ad requests
 * between the page and native ad loading. The page talks to native code by posting JSON strings to
 * the NativeBridge JavaScript interface. Setup messages store the names of JavaScript callback
 * functions, and show messages are answered by evaluating calls to those functions with the ad
 * type and a success flag. Interstitials are fetched through an InterstitialDelegate into a single
 * held slot, which is refilled after each show. Once the page finishes loading, injected script
 * makes the game's content-end event ask for an interstitial.
 */
package com.lanrezo.online.presentation.games.arkadium

import android.annotation.SuppressLint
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
import java.io.Serializable
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ArkadiumGameActivity : AppCompatActivity() {


    private lateinit var binding: ActivityFullscreenGameBinding
    private lateinit var game: GameData
    /**
     * Holds at most one loaded interstitial; while it is null, showInterstitialAd replies to the
     * page with a false flag.
     */
    private var interstitialAd: AdManagerInterstitialAd? = null
    /**
     * Names of page functions supplied by the setup messages, later called as name('type', flag);
     * they stay null until the matching setup message arrives, and String.format then writes the
     * word null as the function name.
     */
    private var onRewardedAdStarted: String ?= null
    private var onRewardedAdCompleted: String ?= null
    private var onInterstitialAdStarted: String ?= null
    private var onInterstitialAdCompleted: String ?= null
    private var onInterstitialAdReadyState: String ?= null
    private var onRewardedAdReadyState: String ?= null
    /**
     * Count of interstitial requests started so far; each request passes the current value and
     * then increments it.
     */
    private var position: Int = 0
    private lateinit var interstitialDelegate: InterstitialDelegate
    /**
     * Gates showRewardAd: while false the page is told the reward ad is unavailable, and a
     * successful show resets it to false.
     */
    private var rewardAdsReady = false
    companion object {
        private const val GAME = "game"
        private const val CHANNEL = "channel"
        private const val JS_NATIVE_BRIDGE = "NativeBridge"
        private const val METHOD_NAME = "_method"
        private const val INTERSTITIAL = "interstitial"
        private const val REWARD = "reward"
        /**
         * GameData is stored as Serializable to match the cast back in onCreate; the channel extra
         * is what lets the game load at all.
         */
        fun newIntent(context: Context, channel: String, game: GameData): Intent {
            val intent = Intent(context, ArkadiumGameActivity::class.java)
            intent.putExtra(CHANNEL, channel)
            intent.putExtra(GAME, game as Serializable)
            return intent
        }

    }

    /**
     * Bridge calls arrive on a WebView background thread while WebView methods must run on the
     * main thread, so evaluation is posted there; the callback, if given, receives the script's
     * result after it runs.
     */
    fun callIntoJavascript(callName: String, callback : ValueCallback<String?>?) {
        runOnUiThread {
            binding.webView.evaluateJavascript(callName, callback)
        }

    }


    @SuppressLint("SetJavascriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullscreenGameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The spinner stays visible until HostsWebClient.onPageFinished hides it.
        binding.progress.visibility = View.VISIBLE
        binding.webView.webViewClient = HostsWebClient()
        binding.webView.settings.apply {
            javaScriptEnabled = true
            setSupportMultipleWindows(false)
            setSupportZoom(false)
            allowFileAccess = true
            domStorageEnabled = true
            allowContentAccess = true
        }
        // The cast throws if the GAME extra is missing or of another type.
        game  = intent.getSerializableExtra(GAME) as GameData

        // Without a CHANNEL extra the bridge is not added, no page loads and interstitialDelegate
        // stays uninitialised; loadInterstitial checks the same extra, so it never reaches the
        // delegate in that case.
        intent.getStringExtra(CHANNEL)?.let { channel ->
            binding.webView.apply {
                // Added before loadUrl so the bridge object is present for the page being loaded.
                addJavascriptInterface(NativeBridge(), JS_NATIVE_BRIDGE)
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                loadUrl(game.url)
            }

            interstitialDelegate = InterstitialDelegate(
                activity = this,
                placement =  Placement.Article,
                pos = Pos.Interstitial,
                articleData = BaseArticleData(channel, null, 0L, game.url, false, false, HashMap()),
                adUnit = MolAdUnit().game(vendor = game.provider.name, title = game.title).pos(Pos.Interstitial).build()
            )

            // Starts fetching an interstitial at once, without waiting for any setup message from
            // the page.
            loadInterstitial()

            // Only on first creation, so recreation after a configuration change does not count a
            // second game start.
            if (savedInstanceState == null) {
                TrackEvent.create("trackGameStart")
                    .local("game", game.title)
                    .build()
                    .fire(this)
            }
        }
    }


    /**
     * Back press asks for confirmation first; only the positive button fires the two tracking
     * events and then leaves through the default back handling, while the negative button just
     * dismisses the dialog.
     */
    override fun onBackPressed() {
        val activity = this
        AlertDialog.Builder(this)
            .setMessage(R.string.game_are_you_sure)
            .setPositiveButton(R.string.game_yes) { _, _ ->
                TrackEvent.create("onGameTapBack")
                    .local("game", game.title)
                    .build()
                    .fire(activity)
                ChannelTracker
                    .getInstance(activity)
                    .trackContentView(
                        0,
                        ChannelTrackingEvent(
                            ChannelSettings.Builder()
                                .setChannelCode("games").build()
                        ),
                        ReferringSource("gamereturn")
                    ).fire(activity)
                super.onBackPressed()
            }
            .setNegativeButton(R.string.game_no) { _, _ -> }
            .show()
    }

    /**
     * Requests a new interstitial only when the channel's ads config for the page-break position
     * is enabled and the game allows ads.
     */
    private fun loadInterstitial() {
        intent.getStringExtra(CHANNEL)?.let {
            val adsConfig = DependencyResolverImpl.getInstance().adsSettings
                .getAdsConfig(
                    channel = it,
                    placement = Placement.Article,
                    pos = Pos.InterstitialPageBreak.id
                )
            if (adsConfig.enabled && game.ads)  {
                Timber.d("interstitial loadInterstitial")
                // Example: the first request passes 0 and leaves position at 1, so its callback
                // sees 1 and shows the ad, provided no other request has started by then; a later
                // request passes 1 and leaves 2, so that ad is only stored.
                interstitialDelegate.requestAd(position++) {
                    interstitialAd = it
                    // The first loaded interstitial is shown right away
                    if (position == 1) {
                        showAd(INTERSTITIAL)
                    }
                }
            }
         }

    }

    /**
     * For an interstitial this shows the held ad, empties the slot and starts loading the next
     * one; for either type the page is then told of completion, and another loadInterstitial
     * follows once that script has run.
     */
    private fun showAd(adType: String) {
        Timber.d("interstitial showAd $adType")
        if(INTERSTITIAL == adType)
        {
            interstitialAd?.show(this)
            // Cleared right after showing so the same ad object is not shown twice and show
            // requests report false until a new one loads.
            interstitialAd = null
            loadInterstitial()
            makeDebugToast("Ad event: show (Interstitial)")
        }
        else if(REWARD == adType)
        {
            makeDebugToast("Ad event: show (Rewarded Video Ads)")
        }


        // With onInterstitialAdCompleted set to adDone and adType interstitial, this evaluates
        // adDone('interstitial', true).
        callIntoJavascript(String.format("%s('%s', true)", onInterstitialAdCompleted, adType), object: ValueCallback<String?> {
            override fun onReceiveValue(s: String?) {
                Timber.d("interstitial shown: %s", adType)
                loadInterstitial()
            }
        })
    }

    private fun makeDebugToast(message: String)
    {
    }

    /**
     * Reapplies hideSystemUI whenever the window regains focus, for example after the back dialog
     * or an ad is dismissed.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if(hasFocus) hideSystemUI()
    }

    private inner class NativeBridge {
        @JavascriptInterface
        fun postMessage(msg: String) {
            // Input that is not valid JSON, or that lacks any key read with getString, throws
            // JSONException, which is only logged, so the page gets no reply. A setup message
            // missing a later key leaves the earlier names already assigned.
            try {
                JSONObject(msg).let {
                    when {
                        "setupInterstitial" == it.getString(
                            METHOD_NAME
                        ) -> {
                            onInterstitialAdStarted = it.getString("onAdStarted")
                            onInterstitialAdCompleted = it.getString("onAdCompleted")
                            onInterstitialAdReadyState = it.getString("onAdReadyState")
                            // Posted to the UI thread because this method runs on a WebView
                            // thread.
                            runOnUiThread { loadInterstitial() }
                        }
                        "setupReward" == it.getString(METHOD_NAME) -> {
                            onRewardedAdStarted = it.getString("onAdStarted")
                            onRewardedAdCompleted = it.getString("onAdCompleted")
                            onRewardedAdReadyState = it.getString("onAdReadyState")
                        }
                        "showInterstitialAd" == it.getString(
                            METHOD_NAME
                        ) -> {
                            // With no ad held, the page's completion function gets a false flag
                            // and nothing is shown.
                            if(interstitialAd == null)
                            {
                                callIntoJavascript(String.format("%s('%s', false)", onInterstitialAdCompleted, INTERSTITIAL), object : ValueCallback<String?> {
                                    override fun onReceiveValue(s: String?) {
                                        Timber.d("Ad not ready: INTERSTITIAL")
                                    }
                                })
                            }
                            else {
                                val activity = this@ArkadiumGameActivity
                                // The page's started function is called first, and showAd runs
                                // only in the evaluation callback, which WebView delivers on the
                                // UI thread, so the game is notified before the ad appears.
                                callIntoJavascript(String.format("%s('%s', true)", onInterstitialAdStarted, INTERSTITIAL), object: ValueCallback<String?> {
                                    override fun onReceiveValue(s: String?) {
                                        Timber.d("Showing ad (INTERSTITIAL)")
                                        activity.showAd(INTERSTITIAL)
                                    }
                                })
                            }
                        }
                        "showRewardAd" == it.getString(METHOD_NAME) -> {
                            if(!rewardAdsReady)
                            {
                                callIntoJavascript(String.format("%s('%s', false)", onRewardedAdCompleted, REWARD), object: ValueCallback<String?> {
                                    override fun onReceiveValue(s: String?) {
                                        Timber.d("Ad not ready: REWARD")
                                    }
                                })
                            }
                            else {
                                // Cleared before the show, so a second request answers false until
                                // the flag is set again.
                                rewardAdsReady = false
                                val activity = this@ArkadiumGameActivity
                                callIntoJavascript(String.format("%s('%s', true)", onRewardedAdStarted, REWARD), object: ValueCallback<String?> {
                                    override fun onReceiveValue(s: String?) {
                                        Timber.d("Showing ad (REWARD)")
                                        activity.showAd(REWARD)
                                    }
                                })
                            }
                        }
                        else -> makeDebugToast("Ad integration error - unrecognized Javascript message: $msg")
                    }
                }
            } catch (e: JSONException) {
                Timber.e("Game message error")
            }
        }
    }



    /**
     * Watches page loading to hide the spinner and to hook the game's content-end event.
     */
    private inner class HostsWebClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            binding.progress.visibility = View.GONE
            // Ask the game to request an interstitial when its content ends
            callIntoJavascript(
                "ark.addListener(\"arkContentEndEvent\", function() {\n" +
                        "        NativeBridge.postMessage(\"{\\\"$METHOD_NAME\\\":\\\"showInterstitialAd\\\"}\");" +
                        "});",
                null
            )
        }
    }
}
