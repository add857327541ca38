package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.LivePostComponent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

class ArticleLivePostView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), InsetPadding {
    private var composeView: ComposeView? = null
    var channelSettings: ChannelSettings? = null

    // All four insets are ignored and padding is reset to zero, so the card fills this view edge
    // to edge.
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        composeView?.setPadding(0, 0, 0, 0)
    }

    fun setData(
        livePostComponent: LivePostComponent,
        channelSettings: ChannelSettings,
        articleContentCallbacks: ArticleContentCallbacks?
    ) {
        // The ComposeView is added only on the first call; later calls keep the same child and
        // swap in the new post.
        if (composeView == null) {
            composeView = ComposeView(context)
            addView(composeView)
        }
        // A null articleContentCallbacks is accepted and passed straight through.
        composeView?.setContent {
            AppTheme {
                LivePostCardComposable(
                    Modifier.background(LocalFigmaColors.current.backgroundNeutralLighter),
                    livePostComponent,
                    channelSettings,
                    articleContentCallbacks = articleContentCallbacks
                )
            }
        }
    }
}
