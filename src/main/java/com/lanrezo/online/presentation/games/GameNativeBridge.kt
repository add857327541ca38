/*
 * Receives messages that a game page's JavaScript posts into the app and turns them into tracking
 * events, plus a system share chooser for shares. postMessage parses the params JSON, resolves the
 * puzzle id and provider from constructor values and JSON fields, reads the user type from the
 * tracker, then dispatches on the message name to trackGameEvent.
 */
package com.lanrezo.online.presentation.games

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.presentation.games.gamesui.GamePlayerTypeTracker
import com.lanrezo.online.presentation.share.delegate.AndroidShareDelegate
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class GameNativeBridge(
    val context: Context,
    val id: String,
    val title: String,
    val provider: String,
    val playerTypeTracker: GamePlayerTypeTracker
) {

    companion object {
        const val SHARE = "share"
        private const val PUZZLE_COMPLETE = "puzzle_complete"
        private const val PUZZLE_PLAY = "puzzle_play"

        /**
         * Every event carries the puzzle name, provider and user type. modify runs on the builder
         * after those are set and before build, so callers can add properties; the default adds
         * none.
         */
        fun trackGameEvent(
            context: Context,
            eventName: String,
            puzzleId: String,
            providerValue: String,
            userType: String,
            modify: TrackEvent.Builder.() -> Unit = {}
        ) {
            TrackEvent.create(eventName)
                .local("puzzle_name", puzzleId)
                .local("puzzle_provider", providerValue)
                .local("puzzle_user_type", userType)
                .also(modify)
                .build()
                .fire(context)
        }
    }

    /**
     * Callable from WebView JavaScript once the bridge is registered. Any exception, including
     * malformed params JSON, is caught and logged, so nothing propagates back to the page.
     */
    @JavascriptInterface
    fun postMessage(msg: String, params: String) {
        try {
            Timber.d("GameTracking $msg $params")
            val jsonObj = JSONObject(params)
            // A non-empty constructor id always wins; otherwise the name comes from the JSON, with
            // the title used if that fails.
            val puzzleId = if (id.isEmpty()) extractGameName(jsonObj, title) else id
            val gameProvider = extractProviderName(jsonObj, provider)
            val userType = playerTypeTracker.userType.name
            // Message names other than the three constants produce no event.
            when (msg) {
                PUZZLE_PLAY -> trackGameEvent(context, "puzzle_started", puzzleId, gameProvider, userType)
                SHARE -> {
                    trackGameEvent(context, "puzzle_social_share", puzzleId, gameProvider, userType)
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                    }
                    extractShareMessage(jsonObj)?.let { shareMessage ->
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                        val delegate = AndroidShareDelegate(
                            ContextProviderImpl.newInstance(context),
                            "game_share",
                            "inline"
                        )
                        context.startActivity(delegate.createChooserIntent(shareIntent))
                    }
                }
                PUZZLE_COMPLETE -> {
                    trackGameEvent(context, "puzzle_completed", puzzleId, gameProvider, userType) {
                        // optInt yields 0 when the field is missing or not numeric, so the extra
                        // property is added only for exactly 1.
                        if (jsonObj.optInt("successful_puzzle_completions", 0) == 1) {
                            local("successful_puzzle_completions", "1")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun extractShareMessage(json: JSONObject): String? {
        val data = json.optJSONObject("data")
        // optString returns an empty string rather than null, so text is read only when the data
        // object is absent, not when data merely lacks message.
        val message = data?.optString("message") ?: json.optString("text")
        // Only non-empty text gets the suffix, e.g. "hi" becomes "hi&utm_campaign=games".
        return StringBuilder(message).apply {
            if (isNotEmpty()) {
                append("&utm_campaign=games")
            }
        }.toString()
    }

    /**
     * getString throws when object_provider is absent, so the constructor provider becomes the
     * fallback.
     */
    private fun extractProviderName(jsonObj: JSONObject, provider: String) =
        try {
            jsonObj.getString("object_provider")
        } catch (exception: JSONException) {
            Timber.e("unable to get Game Provider from json. $exception")
            provider
        }

    private fun extractGameName(jsonObj: JSONObject, title: String) =
        try {
            // object_id is preferred over object_name; if object_name is also missing, the caught
            // exception yields the title.
            when (jsonObj.has("object_id")) {
                true -> jsonObj.getString("object_id")
                else -> jsonObj.getString("object_name")
            }
        } catch (exception: JSONException) {
            Timber.e("unable to get Game Title from json. $exception")
            title
        }
}
