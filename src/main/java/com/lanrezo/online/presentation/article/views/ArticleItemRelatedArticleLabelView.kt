/*
 * A frame layout around a related-article label that lets a parent push a left inset into the
 * label's padding. The label view is looked up once inflation finishes, and getView inflates the
 * layout without attaching it to the parent.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanrezo.online.R
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding

class ArticleItemRelatedArticleLabelView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0) :
		FrameLayout(context, attrs, defStyleAttr), InsetPadding {

	/**
	 * Stays null until onFinishInflate runs, and also if the layout has no view with that id.
	 */
	private var mLabel: View? = null

	override fun onFinishInflate() {
		super.onFinishInflate()

		bindViews()
	}

	companion object {
		/**
		 * Passing false for attachToRoot means the caller must add the returned view to a parent
		 * itself.
		 */
		fun getView(context: Context?, parent: ViewGroup?): View{
			return LayoutInflater.from(context).inflate(R.layout.view_article_item_related_article_label,
					parent, false)
		}
	}

	private fun bindViews() {
		mLabel = findViewById(R.id.source_title_textview)
	}

	/**
	 * Keeps the label's left padding at least as large as the given left inset.
	 * The other insets are ignored.
	 */
	override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
		// Calls made before inflation finishes do nothing. With left 16 and a current left padding
		// of 24, the padding stays 24.
		mLabel?.let { label ->
			label.setPadding(Math.max(left, label.paddingLeft),
					label.paddingTop,
					label.paddingRight,
					label.paddingBottom)
		}
	}
}
