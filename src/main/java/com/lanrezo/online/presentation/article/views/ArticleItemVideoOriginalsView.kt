/*
 * Hosts a Compose shorts module inside an article through one ComposeView held by a FrameLayout.
 * setData maps the video originals DTO to a module entity with ChannelMapper. It passes that
 * entity, with an activity-scoped ShortsViewModel, to ShortsModuleComposable.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.shorts.ShortsModuleComposable
import com.lanrezo.online.presentation.shorts.ShortsViewModel
import com.lanrezo.online.repository.api.dto.VideoOriginalsDto
import com.lanrezo.online.ui.theme.AppTheme

class ArticleItemVideoOriginalsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context,
    attrs, defStyleAttr
), InsetPadding {

    private val composeView = ComposeView(context)

    init {
        // The ComposeView is added once here; setData only swaps its content and never adds more
        // children.
        addView(composeView)
    }

    /**
     * Calling this again replaces the earlier composition with one built from the new DTO.
     */
    fun setData(videoOriginalsDto: VideoOriginalsDto) {
        composeView.setContent {
            AppTheme {
                // The mapping runs inside the composition, so it is redone whenever this block
                // recomposes.
                val module = with(ChannelMapper) { videoOriginalsDto.toEntity() }

                // One view model per module, keyed by its item id and scoped to the activity
                ShortsModuleComposable(
                    data = module,
                    shortsViewModel = ViewModelProvider(
                        LocalContext.current.getActivity() as ViewModelStoreOwner
                    ).get(videoOriginalsDto.itemId.toString(), ShortsViewModel::class.java)
                )
            }
        }
    }

}
