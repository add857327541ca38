/*
 * Shows a comment call-to-action card in an article, drawn with Compose inside a view-based
 * LinearLayout, and fires one tracking event the first time the card is actually visible on
 * screen. bind takes the CommentCtaComponent content and the article's comment count from the
 * callbacks and sets the Compose content; a click fires a click event and then asks the callbacks
 * to open comments with CommentClickSource.CommentCta. A pre-draw listener does the visibility
 * check: registered in init, registered again on attach until it has reported, and removed on
 * detach and once it reports.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.profile.savedstories.CommentsButtonContent
import com.lanrezo.online.repository.api.pojo.article.CommentCtaContent
import com.lanrezo.online.ui.theme.LocalFigmaColors

class ArticleItemCommentCtaView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), ArticleViewContract, InsetPadding {

  /**
   * Once true, onAttachedToWindow stops registering the listener, so later attaches don't report
   * the card again.
   */
  private var visibilityReported = false

  private val visibilityListener =
    object : ViewTreeObserver.OnPreDrawListener {
      // Reused on every pre-draw pass
      val rect = Rect()

      override fun onPreDraw(): Boolean {
        // Reports only when the view is attached, measured with some height and at least partly on
        // screen; getGlobalVisibleRect returns false when the view is fully clipped, and the
        // height check skips an empty visible strip.
        if (isAttachedToWindow() && measuredHeight > 0 && getGlobalVisibleRect(this.rect) && rect.height() > 0) {
          viewTreeObserver.removeOnPreDrawListener(this)
          visibilityReported = true

          // The comment CTA is now visible on screen, report it once
          TrackEvent.create("trackCommentCtaVisible").build().fire(context)
        }

        // Returning true lets the current draw go ahead; false would cancel it.
        return true
      }
    }

  /**
   * Inflated with attachToParent true, so the inflated view is already a child of this layout.
   */
  private val binding = ViewArticleItemComposeViewBinding.inflate(LayoutInflater.from(context), this, true)

  override fun bind(
    channelSettings: ChannelSettings,
    component: BaseComponent?,
    callbacks: ArticleContentCallbacks?,
  ) {
    // If the component is not a CommentCtaComponent or has no content, the Compose content is left
    // as it was. The count falls back to 0 when the callbacks or any step of the article data
    // chain is null.
    val typedCTAComponent = component as? CommentCtaComponent
    typedCTAComponent?.content?.let { content ->
      val commentCount = callbacks?.articleData?.commentStatusContent?.count ?: 0

      binding.composeContainer.setContent {
        AppTheme {
          CommentCtaComposable(
            content,
            commentCount,
            {
              // The click event fires before the comments callback, and with null callbacks only
              // the event fires.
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

  /**
   * Placed after the property declarations because Kotlin runs initializers in order, so
   * visibilityListener already exists here.
   */
  init {
    viewTreeObserver.addOnPreDrawListener(visibilityListener)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Removing first keeps a single registration when the listener from init or an earlier attach
    // is still present.
    if (!visibilityReported) {
      viewTreeObserver.removeOnPreDrawListener(visibilityListener)
      viewTreeObserver.addOnPreDrawListener(visibilityListener)
    }
  }

  override fun onDetachedFromWindow() {
    // Removed on detach so a detached view gets no pre-draw calls; it is added back on the next
    // attach if nothing was reported yet.
    viewTreeObserver.removeOnPreDrawListener(visibilityListener)
    super.onDetachedFromWindow()
  }

  override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
    // This view must not set insets
  }

  companion object {
    fun getView(context: Context?, parent: ViewGroup?): View {
      // Built in code rather than inflated, so parent is not used; a null context throws at the !!
      // check.
      return ArticleItemCommentCtaView(context!!)
    }
  }
}


/**
 * padding comes before background and border in the outer modifier, so the 16 dp acts as an outer
 * margin and the rounded fill and outline sit inside it. A null title, prompt or button text shows
 * as an empty string.
 */
@Composable
fun CommentCtaComposable(
    content : CommentCtaContent,
    commentCount:Int,
    action : () -> Unit) {

    val figmaColors = LocalFigmaColors.current
    val shape = RoundedCornerShape(16.dp)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier

            .padding(16.dp)
            .fillMaxWidth()
            .background(
                color = figmaColors.backgroundHomeBlueSubtlest,
                shape = shape
            )
            .border(
                width = 1.dp,
                color = figmaColors.effectTranslucentDarkPale,
                shape = shape
            ),
    ) {

        // Inner padding of 16 dp at the sides and 16 dp spacing between title, prompt and comment
        // count.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp)
        ) {
            Text(
                text = content.title ?: "",
                color = figmaColors.textNeutralDarker,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = interFontFamily,
                lineHeight = 25.sp
            )

            Text(
                text = content.promptText ?: "",
                color = figmaColors.textNeutralDark,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = interFontFamily,
                lineHeight = 22.sp
            )

            CommentsButtonContent(
                count = commentCount,
                sizeDp = 24.dp,
                textSize = 16.sp,
                iconTextSize = 21.sp,
            )
        }

        // The 4 dp outer padding plus the 12 dp content padding puts the button text 16 dp from
        // the card edge, in line with the texts above.
        TextButton(
            onClick = { action() },
            modifier = Modifier.padding(horizontal = 4.dp),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
        ) {

            Text(
                text = content.buttonText  ?: "",
                color = figmaColors.textNeutralDarker,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFontFamily,
                lineHeight = 21.sp
            )

            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = "",
                modifier = Modifier.size(21.dp),
                tint = figmaColors.iconNeutralBlack
            )

        }

        Spacer(Modifier.height(16.dp))
    }

}

/**
 * The null buttonText shows the empty-text fallback for the button label.
 */
@Preview(showBackground = false)
@Composable
fun CommentCtaComponent_preview() {
    AppTheme {
        CommentCtaComposable(
            content = CommentCtaContent(
                title = "Comments",
                promptText = "21,491 comments",
                buttonText = null,
            ),
            commentCount = 83,
            action = {}
        )
    }
}
