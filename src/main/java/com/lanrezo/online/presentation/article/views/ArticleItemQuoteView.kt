/*
 * Draws large serif curly quote marks around a quote's text and shows the quote with its
 * attribution in the channel colour. Construction builds the mark paint and caches each glyph's
 * bounds once, inflation then finds the text and attribution child views, and bind fills them and
 * gives the paint the same colour. onDraw places the marks from the text view's laid-out box, so
 * it only draws once that child has been measured. If the view is created without inflation, both
 * child references stay null, so bind sets only the paint colour and onDraw draws nothing.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.QuoteComponent

class ArticleItemQuoteView : LinearLayout, ArticleDetailAdapter.ArticleViewContract {
    companion object {
        /**
         * Inflates the quote layout without attaching it, so adding it to the parent is left to
         * the caller.
         */
        fun getView(context: Context?, parent: ViewGroup?): View = LayoutInflater
            .from(context)
            .inflate(R.layout.view_article_item_quote, parent, false)

        private const val QUOTE_LEFT = "“"
        private const val QUOTE_RIGHT = "”"
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private var tvText: TextView? = null
    private var tvAttribution: TextView? = null

    private lateinit var quotePaint: TextPaint
    /**
     * Bounds are measured at the mark text size, with top negative above the baseline; onDraw uses
     * them to offset each glyph.
     */
    private val leftQuoteBounds = Rect()
    private val rightQuoteBounds = Rect()

    init {
        initialize()
    }

    private fun initialize() {
        // A LinearLayout skips onDraw by default, so without this the marks would never be
        // painted.
        setWillNotDraw(false)

        quotePaint = TextPaint().apply {
            isAntiAlias = true
            isSubpixelText = true
            typeface = Typeface.SERIF
            textSize = resources.getDimension(R.dimen.article_detail_quote_mark_size)
            // Inside apply these run after textSize is set, so the cached bounds match the drawn
            // glyph size.
            getTextBounds(QUOTE_LEFT, 0, QUOTE_LEFT.length, leftQuoteBounds)
            getTextBounds(QUOTE_RIGHT, 0, QUOTE_RIGHT.length, rightQuoteBounds)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        tvText = findViewById<View>(android.R.id.text1) as TextView
        tvAttribution = findViewById<View>(R.id.attribution) as TextView
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Before the first layout the width is zero and the text's edges are not yet known.
        if (tvText == null || tvText!!.measuredWidth <= 0) {
            return
        }

        val text = tvText!!

        // Opening mark sits left of the text's top edge, closing mark at its bottom right
        val textX = text.left + text.paddingLeft.toFloat() - leftQuoteBounds.width() * 1.25f
        // Subtracting the negative bounds top pushes the baseline down so the glyph's top lines up
        // with the text's top content edge.
        val textY = text.top + text.paddingTop.toFloat() - leftQuoteBounds.top
        canvas.drawText(QUOTE_LEFT, textX, textY, quotePaint)

        val textXRight = text.left + text.measuredWidth.toFloat() - text.paddingRight
        // The closing mark starts at the right content edge and hangs below the last line by the
        // glyph's height above its baseline.
        val textYRight = (text.top + text.measuredHeight.toFloat() - text.paddingBottom) - rightQuoteBounds.top
        canvas.drawText(QUOTE_RIGHT, textXRight, textYRight, quotePaint)
    }


    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        // A component of another type, or one without content, leaves the view as it was.
        val quoteComponent = component as? QuoteComponent ?: return
        val quote = quoteComponent.content ?: return

        var quoteColor = channelSettings.channelColour
        if (MOLThemeUtils.MolTheme.DARK == MOLThemeUtils.getActiveTheme()) {
            quoteColor = ResourcesCompat.getColor(
                resources,
                R.color.nightColorPrimaryText,
                this.context.theme
            )
        }

        // The new paint colour only shows on the next onDraw pass.
        quotePaint.color = quoteColor
        tvText?.text = quote.text
        tvText?.setTextColor(quoteColor)
        tvAttribution?.text = quote.attribution
        tvAttribution?.setTextColor(quoteColor)
    }
}
