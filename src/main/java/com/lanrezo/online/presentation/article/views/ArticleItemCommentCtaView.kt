package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemComposeViewBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter.ArticleViewContract
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.CommentCtaComponent
import com.lanrezo.online.ui.theme.AppTheme

class ArticleItemCommentCtaView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), ArticleViewContract, InsetPadding {

  /**
   * Fires visibility tracking once per view instance, after which it unregisters itself; rebinding
   * does not re-arm it.
   */
  private val visibilityListener =
    object : ViewTreeObserver.OnPreDrawListener {
      // Reused on every pre-draw pass
      val rect = Rect()

      override fun onPreDraw(): Boolean {
        // getGlobalVisibleRect is false when fully clipped. The height checks skip zero-sized or
        // unlaid-out states.
        if (isAttachedToWindow() && measuredHeight > 0 && getGlobalVisibleRect(this.rect) && rect.height() > 0) {
          viewTreeObserver.removeOnPreDrawListener(this)

          // The comment CTA is now visible on screen, report it once
          TrackEvent.create("trackCommentCtaVisible").build().fire(context)
        }

        // Never cancels the draw pass.
        return true
      }
    }

  private val binding = ViewArticleItemComposeViewBinding.inflate(LayoutInflater.from(context), this, true)

  override fun bind(
    channelSettings: ChannelSettings,
    component: BaseComponent?,
    callbacks: ArticleContentCallbacks?,
  ) {
    val typedCTAComponent = component as? CommentCtaComponent
    // For a null or non-CTA component, or missing content, the container keeps whatever it showed
    // before.
    typedCTAComponent?.content?.let { content ->
      val commentCount = callbacks?.articleData?.commentStatusContent?.count ?: 0

      binding.composeContainer.setContent {
        AppTheme {
          CommentCtaComposable(
            content,
            commentCount,
            {
              // The click is tracked even when callbacks is null and nothing else happens.
              TrackEvent.create("trackCommentCtaClick")
                .build()
                .fire(context)
              callbacks?.commentsClickListener?.onCommentsClick(CommentClickSource.CommentCta)
            }
          )
        }
      }
    }
  }

  private fun getHasOpenWeb(articleData: ArticleData?): Boolean {
    return articleData?.let {
      val globalSettings = DependencyResolverImpl.getInstance().globalSettings
      globalSettings.shouldUseLandaZo(it.channel, it.articleId)
    } ?: false
  }

  init {
    // Relies on visibilityListener being declared above, so it is initialized before this block
    // runs.
    viewTreeObserver.addOnPreDrawListener(visibilityListener)
  }

  override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
    // This view must not set insets
  }

  companion object {
    fun getView(context: Context?, parent: ViewGroup?): View {
      return LayoutInflater.from(context).inflate(R.layout.view_article_item_compose_view, parent, false)
    }
  }
}
