/*
 * Shows links to the previous and next article. Each side has a coloured label bar and a card with
 * a headline, a caption and a thumbnail. After inflation, onFinishInflate looks up every child
 * view once and wires clicks on both the label and the card of each side to a stored listener.
 * Callers then fill text, colour and images through setters, and each setter skips any view the
 * layout did not contain. Hiding one side also resets the margins of the remaining side, and
 * setInsetPadding passes outer insets down into the labels and cards.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.widget.MolImageView

class ArticleNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), InsetPadding {

    companion object {

        /**
         * Inflates with attachToRoot false, so parent only supplies layout params and the caller
         * must add the returned view itself.
         */
        fun getView(context: Context, parent: ViewGroup): View {
            val layoutInflater = LayoutInflater.from(context)
            return layoutInflater.inflate(R.layout.view_article_navigation, parent, false)
        }
    }

    /**
     * All view fields stay null until onFinishInflate runs, and a field stays null if its id is
     * absent from the layout, which is why every use goes through a safe call.
     */
    private var mPreviousArticleLabelGroup: ViewGroup? = null
    private var mPreviousArticleLabel: TextView? = null
    private var mPreviousArticleGroup: ViewGroup? = null
    private var mPreviousHeadline: TextView? = null
    private var mPreviousCaption: TextView? = null
    private var mPreviousThumbnail: MolImageView? = null

    private var mNextArticleLabelGroup: ViewGroup? = null
    private var mNextArticleLabel: TextView? = null
    private var mNextArticleGroup: ViewGroup? = null
    private var mNextHeadline: TextView? = null
    private var mNextCaption: TextView? = null
    private var mNextThumbnail: MolImageView? = null

    /**
     * The click lambdas read these fields when a click happens, not when they are created, so a
     * listener set or replaced after bindViews still takes effect.
     */
    private var nextArticleClickListener: ArticleDetailRichView.NextArticleClickListener? = null
    private var previousArticleClickListener: ArticleDetailRichView.PreviousArticleClickListener? = null


    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    /**
     * Lookups for headline, caption and thumbnail are scoped to each side's group because both
     * groups reuse the same ids; a lookup on the whole view would return the first match for both
     * sides.
     */
    private fun bindViews() {
        mPreviousArticleLabelGroup = findViewById(R.id.previous_article_label)
        mPreviousArticleLabelGroup?.setOnClickListener {
            previousArticleClickListener?.onPreviousArticleClick()
        }
        mPreviousArticleLabel =
                mPreviousArticleLabelGroup?.findViewById(R.id.source_title_textview)

        mPreviousArticleGroup = findViewById(R.id.previous_article)
        mPreviousHeadline = mPreviousArticleGroup?.findViewById(R.id.article_title)
        mPreviousCaption = mPreviousArticleGroup?.findViewById(R.id.article_desc)
        mPreviousThumbnail = mPreviousArticleGroup?.findViewById(R.id.article_image_view)
        mPreviousArticleGroup?.setOnClickListener {
            previousArticleClickListener?.onPreviousArticleClick()
        }

        mNextArticleLabelGroup = findViewById(R.id.next_article_label)
        mNextArticleLabelGroup?.setOnClickListener {
            nextArticleClickListener?.onNextArticleClick()
        }
        mNextArticleLabel = mNextArticleLabelGroup?.findViewById(R.id.source_title_textview)

        mNextArticleGroup = findViewById(R.id.next_article)
        mNextHeadline = mNextArticleGroup?.findViewById(R.id.article_title)
        mNextCaption = mNextArticleGroup?.findViewById(R.id.article_desc)
        mNextThumbnail = mNextArticleGroup?.findViewById(R.id.article_image_view)
        mNextArticleGroup?.setOnClickListener {
            nextArticleClickListener?.onNextArticleClick()
        }
    }

    /**
     * The listener is stored only when at least one previous-side view was found;
     * setNextArticleClickListener stores its listener unconditionally.
     */
    fun setPreviousArticleClickListener(clickListener: ArticleDetailRichView.PreviousArticleClickListener?) {
        if (mPreviousArticleGroup == null && mPreviousArticleLabelGroup == null) {
            return
        }
        previousArticleClickListener = clickListener
    }

    fun setNextArticleClickListener(clickListener: ArticleDetailRichView.NextArticleClickListener?) {
        nextArticleClickListener = clickListener
    }

    fun setLabelColour(channelColour: Int) {
        mPreviousArticleLabelGroup?.setBackgroundColor(channelColour)
        mNextArticleLabelGroup?.setBackgroundColor(channelColour)
    }

    /**
     * channelCode is passed as the format argument of the previous_article and next_article
     * strings.
     */
    fun setChannelCode(channelCode: String?) {
        mPreviousArticleLabel?.text = context.getString(R.string.previous_article, channelCode)
        mNextArticleLabel?.text = context.getString(R.string.next_article, channelCode)
    }

    fun setPreviousHeadline(headline: String?) {
        mPreviousHeadline?.text = headline
    }

    fun setPreviousCaption(caption: String?) {
        mPreviousCaption?.text = caption
    }

    /**
     * Loads the image into the previous thumbnail only when both the card and the thumbnail exist.
     */
    fun setPreviousThumbnail(image: ImageVO) {
        if (mPreviousArticleGroup != null && mPreviousThumbnail != null) {
            mPreviousThumbnail!!.loadImage(image.url)

            // Copies height into width to make the thumbnail square, e.g. a height of 80 px gives
            // a width of 80 px; if height holds MATCH_PARENT or WRAP_CONTENT, that constant is
            // copied instead.
            val thumbnailLayoutParams = mPreviousThumbnail?.layoutParams
            if (thumbnailLayoutParams != null) {
                thumbnailLayoutParams.width = thumbnailLayoutParams.height
            }
        }

    }

    fun setNextHeadline(headline: String?) {
        mNextHeadline?.text = headline
    }

    fun setNextCaption(caption: String?) {
        mNextCaption?.text = caption
    }

    /**
     * Behaves like setPreviousThumbnail, but checks only the thumbnail, not its card.
     */
    fun setNextThumbnail(image: ImageVO) {
        mNextThumbnail?.loadImage(image.url)

        val thumbnailLayoutParams = mNextThumbnail?.layoutParams
        if (thumbnailLayoutParams != null) {
            thumbnailLayoutParams.width = thumbnailLayoutParams.height
        }
    }

    /**
     * After hiding the previous side, the next label's margins are cleared so it sits flush. The
     * next card gets only a bottom margin of spacing_medium, which also clears its other margins.
     */
    fun setPreviousArticleVisibilityGone() {
        mPreviousArticleGroup?.visibility = View.GONE
        mPreviousArticleLabelGroup?.visibility = View.GONE

        var mNextArticleLabelGroupLayoutParams: ViewGroup.LayoutParams? =
            mNextArticleLabelGroup?.layoutParams
        // The as? cast yields null when the parent's params are not MarginLayoutParams, and
        // setMargins is then skipped.
        var mNextArticleLabelGroupLayoutParamsCondition =
            mNextArticleLabelGroupLayoutParams as? MarginLayoutParams
        mNextArticleLabelGroupLayoutParamsCondition?.setMargins(0, 0, 0, 0)
        // Setting layoutParams again makes the changed margins take effect.
        mNextArticleLabelGroup?.layoutParams = mNextArticleLabelGroupLayoutParamsCondition

        var mNextArticleGroupLayoutParams: ViewGroup.LayoutParams? =
            mNextArticleGroup?.layoutParams
        var mNextArticleGroupLayoutParamsCondition =
            mNextArticleGroupLayoutParams as? MarginLayoutParams
        mNextArticleGroupLayoutParamsCondition?.setMargins(
            0,
            0,
            0,
            resources.getDimension(R.dimen.spacing_medium).toInt()
        )
        mNextArticleGroup?.layoutParams = mNextArticleGroupLayoutParamsCondition
    }

    /**
     * Mirrors setPreviousArticleVisibilityGone, clearing the previous label's margins and giving
     * the previous card a bottom margin of spacing_medium only.
     */
    fun setNextArticleVisibilityGone() {
        mNextArticleGroup?.visibility = View.GONE
        mNextArticleLabelGroup?.visibility = View.GONE

        var mPreviousArticleLabelGroupLayoutParams: ViewGroup.LayoutParams? =
            mPreviousArticleLabelGroup?.layoutParams
        var mPreviousArticleLabelGroupLayoutParamsCondition =
            mPreviousArticleLabelGroupLayoutParams as? MarginLayoutParams
        mPreviousArticleLabelGroupLayoutParamsCondition?.setMargins(0, 0, 0, 0)
        mPreviousArticleLabelGroup?.layoutParams = mPreviousArticleLabelGroupLayoutParamsCondition

        var mPreviousArticleGroupLayoutParams: ViewGroup.LayoutParams? =
            mPreviousArticleGroup?.layoutParams
        var mPreviousArticleGroupLayoutParamsCondition =
            mPreviousArticleGroupLayoutParams as? MarginLayoutParams
        mPreviousArticleGroupLayoutParamsCondition?.setMargins(
            0,
            0,
            0,
            resources.getDimension(R.dimen.spacing_medium).toInt()
        )
        mPreviousArticleGroup?.layoutParams = mPreviousArticleGroupLayoutParamsCondition
    }

    /**
     * top and bottom are ignored. The next label takes the left inset and the previous label takes
     * the right inset. Each uses the larger of the inset and its current padding, so the padding
     * never shrinks; for example, left 16 with paddingLeft 24 keeps 24.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mNextArticleLabel?.apply {
            setPadding(Math.max(left, paddingLeft), paddingTop, paddingRight, paddingBottom)
        }
        mPreviousArticleLabel?.apply {
            setPadding(paddingLeft, paddingTop, Math.max(right, paddingRight), paddingBottom)
        }
        // The cards take left and right directly, replacing their horizontal padding even when the
        // new value is smaller.
        mNextArticleGroup?.apply {
            setPadding(left, paddingTop, right, paddingBottom)
        }
        mPreviousArticleGroup?.apply {
            setPadding(left, paddingTop, right, paddingBottom)
        }
    }

}
