package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.content.LiveKeyUpdateContent
import com.lanrezo.online.ui.theme.AppTheme

class ArticleLiveKeyUpdateView @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), InsetPadding {
   private var composeView: ComposeView? = null

   var onKeyUpdateClick: (String) -> Unit = {}

   /**
    * Ignores the given insets: horizontal padding is forced to zero while the view's current top
    * and bottom padding are kept.
    */
   override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
      composeView?.setPadding(
         0,
         composeView?.paddingTop ?: 0,
         0,
         composeView?.paddingBottom ?: 0
      )
   }

   fun setData(liveBlogData: List<LiveKeyUpdateContent>) {
      // Created only on the first call; later calls reuse the same child, and setContent replaces
      // the previous composition.
      if (composeView == null) {
         composeView = ComposeView(context)
         addView(composeView)
      }
      composeView?.setContent {
         AppTheme {
            LiveKeyUpdateComposable(liveBlogData, onKeyUpdateClick)
         }
      }
   }
}
