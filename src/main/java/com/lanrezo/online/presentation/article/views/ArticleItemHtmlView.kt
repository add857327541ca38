/*
 * A text view for article paragraphs that shows either raw HTML or a ParagraphContent whose
 * formatting ranges and hyperlinks are turned into spans. It can also draw an enlarged first
 * letter spanning a set number of lines. setHtmlText and setParagraph both end in setSpannedText;
 * when a drop cap is requested and the text starts with a letter, that method removes the letter
 * from the text and keeps it in firstChar. onMeasure then sizes the letter with a separate paint,
 * indents the first lines by its width through a LeadingMarginSpan2 and measures again, and onDraw
 * paints the letter into that gap. If the laid-out text has fewer lines than the drop cap needs,
 * the drop cap is switched off and the stored source is set again. A level-1 headline gets its own
 * font and spacing, while setLineSpacing saves the body spacing so it can be restored.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Html
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.lanrezo.online.R
import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.FontPool
import com.lanrezo.online.presentation.utils.FontResizeManager
import com.lanrezo.online.presentation.utils.LinkifyUtils
import com.lanrezo.online.presentation.utils.ListHtmlTagHandler
import com.lanrezo.online.presentation.utils.TextUtils

class ArticleItemHtmlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Only one of htmlSource and content is used for the too-short fallback in onMeasure; content
     * wins whenever it is non-null.
     */
    private var htmlSource: String? = null
    private var content: ParagraphContent? = null
    /**
     * Used only to measure and draw the drop-cap letter, never the body text.
     */
    private lateinit var paint: TextPaint
    /**
     * Width in pixels of the drop-cap letter, used as the indent of the first lines.
     */
    private var charWidth = 0
    /**
     * Number of lines the drop cap spans; 0 disables it. It is reset to 0 when the text does not
     * start with a letter or is too short.
     */
    private var enlargeLine = 0
    private var firstChar: Char = 0.toChar()
    /**
     * The shown text, without the drop-cap letter when one is used. While it is null, onMeasure
     * skips all drop-cap work.
     */
    private var text: Spannable? = null
    private var callbacks: ArticleContentCallbacks? = null
    private var savedLineSpacingExtra: Float = lineSpacingExtra
    private var savedLineSpacingMultiplier: Float = lineSpacingMultiplier
    private val marginSpan2: LeadingMarginSpan.LeadingMarginSpan2

    init {
        initView()
        // The span reads charWidth and enlargeLine live, so a new value takes effect at the next
        // layout. Lines within the count get the letter width as margin and later lines get none.
        // drawLeadingMargin draws nothing because onDraw paints the letter.
        marginSpan2 = object : LeadingMarginSpan.LeadingMarginSpan2 {
            override fun getLeadingMargin(first: Boolean): Int {
                return if (first) charWidth else 0
            }

            override fun getLeadingMarginLineCount(): Int {
                return enlargeLine
            }

            override fun drawLeadingMargin(
                c: Canvas, p: Paint, x: Int, dir: Int,
                top: Int, baseline: Int, bot: Int,
                text: CharSequence, start: Int, end: Int,
                first: Boolean, layout: Layout
            ) {
            }
        }
    }


    private fun applyHeadlineSpacing() {
        // The headline dimension becomes extra spacing, with the multiplier fixed at 1.
        val spacing = resources.getDimensionPixelSize(R.dimen.article_detail_headline_line_spacing).toFloat()
        // Call super so the headline spacing is not saved as the default spacing
        super.setLineSpacing(spacing, 1f)
    }


    private fun initView() {
        paint = TextPaint()
        paint.isAntiAlias = true
        paint.isSubpixelText = true
        paint.setTypeface(Typeface.SERIF)
        resources.getDimension(R.dimen.spacing_small_x)
        LinkifyUtils.linkifyHtml(this)
        var color = ColorUtil.getAttrColor(context.theme, R.attr.articleHyperLink)
        setLinkTextColor(color)
        // A web link is passed to the callbacks' web listener and consumed by returning true.
        // Without callbacks or a listener it returns false.
        movementMethod = InterceptHyperlink(object : InterceptHyperlink.Callbacks {
            override fun openInBrowser(text: String, uri: String): Boolean {
                if (callbacks != null && callbacks!!.webListener != null) {
                    callbacks!!.webListener!!.onWebOpen(uri)
                    return true
                }
                return false
            }

            override fun openComponent(uri: String) {}
        })
    }

    /**
     * Trailing whitespace is trimmed first, so a paragraph of only whitespace shows as empty.
     */
    private fun setSpannedText(spanned: Spanned) {
        val trim = TextUtils.trimTrailingWhitespace(spanned)
        if (TextUtils.isEmpty(trim)) {
            super.setText("")
            return
        }
        // Example: "hello world" with enlargeLine 3 stores 'H' as firstChar and shows "ello
        // world".
        if (enlargeLine > 0 && trim != null && trim.length > 0 && isLetterChar(trim.get(0))) {
            firstChar = Character.toUpperCase(trim.get(0))
            val textAfterFirstChar = TextUtils.trimTrailingWhitespace(
                trim.subSequence(
                    1,
                    trim.length
                )
            )
            text = SpannableStringBuilder(textAfterFirstChar as Spannable)
        } else {
            // Clearing the count here makes onMeasure and onDraw skip the drop cap for this text.
            enlargeLine = 0
            text = SpannableStringBuilder(trim)
        }
        // Replaces every link span with one that draws no underline.
        stripUnderlines(text)
        super.setText(text)
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
        setTextIsSelectable(true)
    }

    override fun onDraw(canvas: Canvas) {
        // The letter is drawn only once layout has at least as many lines as the drop cap spans;
        // otherwise only the text is drawn.
        val drawDropCap = enlargeLine > 0 && layout.lineCount >= enlargeLine
        if (drawDropCap) {
            canvas.save()
            // The scale is taken about the canvas origin, so the draw position below shrinks by
            // the same 0.85 factor as the letter.
            if (firstChar == 'Q' || firstChar == 'J') {
                canvas.scale(.85f, .85f)
            }
            val firstCharStr = firstChar.toString()
            // The letter's baseline is that of the last drop-cap line, offset by the top padding,
            // so its foot sits on that line.
            canvas.drawText(
                firstCharStr, paddingLeft.toFloat(),
                layout.getLineBaseline(enlargeLine - 1) + paddingTop.toFloat(),
                paint
            )
            // Restored before the text is drawn, so the scale never touches the body text.
            canvas.restore()
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first pass produces the layout whose line count and line ends the steps below depend
        // on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (text == null) return
        // The old span is removed so a new measure does not keep a stale indent from earlier text
        // or width.
        text!!.removeSpan(marginSpan2)
        // Example: a 40px text size gives a 168px drop-cap letter.
        paint.textSize = textSize * 4.2f

        // Only continue when the drop cap is enabled and the first character is a letter.
        if (!(enlargeLine > 0 && isLetterChar(firstChar))) {
            return
        }
        val firstCharStr = firstChar.toString()
        charWidth = paint.measureText(firstCharStr).toInt()
        if (layout.lineCount >= enlargeLine) {
            val enlargeLineEnd = layout.getLineEnd(enlargeLine - 1)
            // The indent span runs from the start to the end of the last drop-cap line and is
            // applied by setting the text again.
            text!!.setSpan(marginSpan2, 0, enlargeLineEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setText(text)
        } else {
            // Too short
            enlargeLine = 0
            // With enlargeLine now 0, setting the source again keeps the first letter in the text,
            // so the paragraph shows in full without a drop cap.
            if (content != null) setParagraph(content!!) else setHtmlText(htmlSource)
        }

        // call this again to measure with the modified text
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setArticleContentCallbacks(articleContentCallbacks: ArticleContentCallbacks?) {
        callbacks = articleContentCallbacks
    }

    /**
     * Has effect only on text set after this call, because setSpannedText is where the letter is
     * split off.
     */
    fun setEnlargeFirstCharacter(numLinesFirstChar: Int) {
        enlargeLine = numLinesFirstChar
    }

    fun setFirstCharColor(color: Int) {
        paint.color = color
        // Requests layout so the letter is measured and drawn again with the new colour.
        requestLayout()
    }

    fun setFontResizeManager(manager: FontResizeManager) {
        manager.register(this)
    }

    /**
     * Clearing content makes the too-short fallback in onMeasure set this HTML again. Null or
     * empty HTML also clears text, which turns off the drop-cap work.
     */
    fun setHtmlText(htmlStr: String?) {
        htmlSource = htmlStr
        content = null
        if (TextUtils.isEmpty(htmlStr)) {
            text = null
            super.setText("")
            return
        }
        // Parsed with no image getter and with the default ListHtmlTagHandler as tag handler.
        val spanned = Html.fromHtml(htmlStr, null, ListHtmlTagHandler.getDefault())
        setSpannedText(spanned!!)
    }

    /**
     * While the content is any HeadlineContent, whatever its level, requests are ignored and not
     * saved. Other requests are applied and saved, so setParagraph can restore them for body text.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        if (content !is HeadlineContent ) {
            super.setLineSpacing(add, mult)
            savedLineSpacingExtra = add
            savedLineSpacingMultiplier = mult
        }
    }

    fun setParagraph(content: ParagraphContent) {
        // Stored first because setLineSpacing checks the content type. The restore call below
        // goes through super, so a headline that is not level 1 gets the body spacing back.
        this.content = content
        // Set line spacing before the text changes
        if (content is HeadlineContent && content.level == 1) {
            // The font file is registered with FontPool on each call, and the typeface it returns
            // is applied.
            setTypeface(FontPool.getTypeface(FontPool.addFont(context, "font/miller_semi_bold.otf")))
            applyHeadlineSpacing()
        } else {
            setTypeface(Typeface.DEFAULT)
            super.setLineSpacing(savedLineSpacingExtra, savedLineSpacingMultiplier)
        }
        setSpannedText(createSpannableTexts(content))
    }

    /**
     * Keeps the base link styling, such as colour, and turns off only the underline.
     */
    class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    companion object {
        /**
         * Any Unicode letter passes; digits, quotes and other punctuation give no drop cap.
         */
        private fun isLetterChar(c: Char): Boolean {
            return Character.isLetter(c)
        }

        private fun applyChannelColour(
            builder: SpannableStringBuilder, start: Int,
            end: Int, channel: String?
        ) {
            // The colour is the channel colour found in the global settings under the format's
            // color value.
            val channelSettings: ChannelSettings = DependencyResolverImpl.getInstance().globalSettings
                .getChannelSettings(channel)
            val fcs = ForegroundColorSpan(channelSettings.channelColour)
            builder.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        private fun applySizeStyle(
            builder: SpannableStringBuilder, start: Int,
            end: Int, size: Float, bold: Boolean
        ) {
            if (bold) {
                val ss = StyleSpan(Typeface.BOLD)
                builder.setSpan(ss, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            val ssSize = RelativeSizeSpan(size)
            builder.setSpan(ssSize, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        @JvmStatic
        fun createSpannableTexts(content: ParagraphContent): SpannableStringBuilder {
            val text = SpannableStringBuilder(content.text)
            /* Apply formatting */
            for (format in content.formatting) {
                var start = format.start
                var end = format.end
                if (end > text.length) end = text.length
                val style = format.style
                if (style == null) continue
                when (style) {
                    "large" -> applySizeStyle(text, start, end, 1.25f, true)
                    "bold" -> {
                        val ssBold = StyleSpan(Typeface.BOLD)
                        text.setSpan(ssBold, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }

                    "italic" -> {
                        val ss = StyleSpan(Typeface.ITALIC)
                        text.setSpan(ss, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }

                    "larger" -> applySizeStyle(text, start, end, 1.35f, true)
                    "smaller" -> applySizeStyle(text, start, end, 0.80f, false)
                    "small" -> applySizeStyle(text, start, end, 0.9f, false)
                    "medium" -> applySizeStyle(text, start, end, 1.2f, true)
                    "color" -> applyChannelColour(text, start, end, format.color)
                }
            }
            if (content is HeadlineContent) {
                val headline = content
                val size: Float
                // Other levels give (6 - level) * 0.05 + 1.05: level 2 gives 1.25, level 3 gives
                // 1.20 and level 6 gives 1.05.
                size = if (headline.level == 1) {
                    1.55f
                } else {
                    (6 - headline.level) * 0.05f + 1.05f
                }
                // Relative size spans multiply when they overlap. A "large" range inside a level-2
                // headline is therefore about 1.25 * 1.25 = 1.56 times the base size.
                text.setSpan(RelativeSizeSpan(size), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            /* Apply hyperlinks */
            for (link in content.hyperlinks) {
                val start = link.start
                var end = link.end
                if (end > text.length) end = text.length
                text.setSpan(URLSpanNoUnderline(link.url), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            return text
        }

        fun getView(context: Context?, parent: ViewGroup?): View {
            // Inflated with the parent only for layout parameters and not attached to it.
            return LayoutInflater.from(context)
                .inflate(R.layout.view_article_item_html, parent, false)
        }

        @JvmStatic
        fun stripUnderlines(text: Spannable?) {
            if (text != null) {
                // URLSpanNoUnderline is a URLSpan too, so spans that are already replaced are
                // swapped again. Each new span keeps the old range and URL but has flags 0. A null
                // text is left alone.
                val original = text.getSpans(0, text.length, URLSpan::class.java)!!
                for (span in original) {
                    val start = text.getSpanStart(span)
                    val end = text.getSpanEnd(span)
                    text.removeSpan(span)
                    text.setSpan(URLSpanNoUnderline(span.url), start, end, 0)
                }
            }
        }
    }
}
