/*
 * Shows one channel's discover screen in a Compose view, reading the channel, title, subtitle,
 * style and scroll position from the launch extras that createIntent writes. onCreate closes the
 * activity when no channel is given, then builds a Scaffold whose top bar comes from app bar state
 * that the nested composable updates through a callback. onResume sends a channel tracking event
 * to the ContentListener passed to setContentListener; when none is set, nothing is reported.
 */
package com.lanrezo.online.presentation.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.lanrezo.online.constants.ArticleSelectionSource
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentHolder
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.home.navigation.SingleChannelDiscoverNav3Composable
import com.lanrezo.online.presentation.home.navigation.TopBar
import com.lanrezo.online.presentation.home.navigation.rememberAppBarState
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlin.jvm.JvmStatic

class SingleChannelComposeActivity : BaseActivity(), ContentHolder {

    private lateinit var channel: String
    /**
     * Kept as a field so the composable and onResume tracking both use the same launch position.
     */
    private var scrollTo: Int = 0
    private var contentListener: ContentListener? = null

    override fun getThemeStyle(): Int = 0

    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarIconsDarkInLightMode(false)
        // A missing channel extra becomes an empty string, which the check below treats as a
        // reason to close.
        channel = intent.getStringExtra(ARG_CHANNEL) ?: ""
        val title = intent.getStringExtra(ARG_TITLE) ?: ""
        val subtitle = intent.getStringExtra(ARG_SUBTITLE) ?: ""
        // The style travels as the enum name; a missing or unknown name, for example "foo", falls
        // back to CollectionStyle.channel.
        val style = intent.getStringExtra(ARG_STYLE).let { value ->
            CollectionStyle.entries.find { it.name == value } ?: CollectionStyle.channel
        }
        scrollTo = intent.getIntExtra(ARG_SCROLL_TO, 0)

        // Returning right after finish() stops the content from being built for a screen with no
        // channel.
        if (channel.isEmpty()) {
            finish()
            return
        }

        val composeView = ComposeView(this)

        composeView.setContent {
            val appBarState = rememberAppBarState()
            val figmaColors = LocalFigmaColors.current
            val backgroundColor = figmaColors.backgroundNeutralLightest

            // Keyed on the activity, so the same lambda instance is reused across recompositions
            // instead of a new one being passed down each time.
            val onBackClick = remember(
                key1 = this@SingleChannelComposeActivity
            ) {
                {
                    finish()
                    Unit
                }
            }
            // The child composable pushes a TopBar into appBarState, and the Scaffold below
            // redraws its top bar from it.
            val updateTopBar = remember(key1 = appBarState) { { topBar: TopBar -> appBarState.value = topBar } }
            val changeStatusBar = remember(
                key1 = this@SingleChannelComposeActivity
            ) {
                { isDark: Boolean -> setStatusBarIconsDarkInLightMode(isDark) }
            }

            // The top bar is empty while the current TopBar has no customTopBar, because the safe
            // call skips the invoke.
            Scaffold(
                containerColor = backgroundColor
                , topBar = {
                    appBarState.value.customTopBar?.invoke(false)
                }
                , content = { innerPadding ->
                    SingleChannelDiscoverNav3Composable(
                        onBackPress = onBackClick,
                        channel = channel,
                        title = title,
                        subtitle = subtitle,
                        collectionStyle = style,
                        paddingValues = innerPadding,
                        scrollTo = scrollTo,
                        updateAppBar = updateTopBar,
                        statusBarIcons = changeStatusBar
                    )
                }
            )
        }

        setContentView(composeView)
    }

    /**
     * The scroll index is reported one-based, so a scrollTo of 0 is sent as 1.
     */
    private fun trackChannel(channelSettings: ChannelSettings, referringChannel: String, scrollTo: Int) {
        contentListener?.onContentChanged(
            0,
            ChannelTrackingEvent(channelSettings),
            ReferringSource(ArticleSelectionSource.forChannel(referringChannel), referringChannel, null, scrollTo + 1, null)
        )
    }

    override fun onResume() {
        super.onResume()
        // createIntent stores a null referrer when none is given, so this falls back to the
        // channel itself as its own referrer.
        val referringChannel = intent.getStringExtra(ARG_REFERRING_CHANNEL) ?: channel
        val globalSettings = this.dependencyResolver.globalSettings
        // Runs on every resume, so coming back to this screen reports the channel again.
        trackChannel(globalSettings.getChannelSettings(channel), referringChannel, scrollTo)
    }

    override fun setContentListener(contentListener: ContentListener?) {
        this.contentListener = contentListener
    }

    companion object {
        const val ARG_CHANNEL: String = "channel"
        const val ARG_TITLE: String = "title"
        const val ARG_SUBTITLE: String = "subtitle"
        const val ARG_STYLE: String = "style"
        /**
         * The key string is "index" rather than a name matching the constant, so intents built by
         * hand must use ARG_SCROLL_TO.
         */
        const val ARG_SCROLL_TO: String = "index"
        const val ARG_REFERRING_CHANNEL: String = "referringChannel"

        /**
         * JvmOverloads gives Java callers overloads for the trailing defaults, and the style is
         * stored by name to match the lookup in onCreate.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            channel: String,
            title: String,
            subtitle: String = "",
            referringChannel: String? = null,
            scrollTo: Int = 0,
            style: CollectionStyle = CollectionStyle.channel
        ): Intent {
            val intent = Intent(context, SingleChannelComposeActivity::class.java)
            intent.putExtra(ARG_CHANNEL, channel)
            intent.putExtra(ARG_TITLE, title)
            intent.putExtra(ARG_SUBTITLE, subtitle)
            intent.putExtra(ARG_SCROLL_TO, scrollTo)
            intent.putExtra(ARG_REFERRING_CHANNEL, referringChannel)
            intent.putExtra(ARG_STYLE, style.name)
            return intent
        }
    }
}
