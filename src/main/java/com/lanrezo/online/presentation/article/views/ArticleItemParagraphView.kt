/*
 * Shows a ParagraphContent as styled, linkified, selectable text, and can draw a premium logo and
 * tag strip beside the first line of a headline. setParagraph stores the content and picks a
 * typeface. It builds spans with createSpannableTexts and builds the logo/tag StaticLayout from
 * the current paint. processSpanned then trims the text and sets it, reserving a first-line margin
 * as wide as that layout, which onDraw paints into. The stored paragraphContent also decides line
 * spacing, caption offsets, the content description and the rebuild after a text-size change. Link
 * taps go through InterceptHyperlink to whichever webListener is current.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.extensions.isOutboundUrl
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView
import com.lanrezo.online.presentation.home.views.article.getTagHeight
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.FontResizeManager
import com.lanrezo.online.presentation.utils.LinkifyUtils
import com.lanrezo.online.presentation.utils.StaticLayoutWithMaxLines
import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent
import kotlin.math.ceil
import kotlin.math.min

/**
 * Renders paragraph text with data driven style formatting (size, weight, channel colours)
 * and linkifies any links in the text, opening them in-app.
 */
class ArticleItemParagraphView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private lateinit var firstCharPaint: TextPaint
    private var spannable: SpannableStringBuilder? = null
    private var paragraphContent: ParagraphContent? = null
    /**
     * Null when there is neither logo nor tag text; a non-null value turns on the leading margin,
     * the extra drawing in onDraw and the headline content description.
     */
    private var mPlusTagStaticLayout: StaticLayout? = null
    private var webListener: ArticleDetailRichView.WebListener? = null
    /**
     * Passed to onWebOpen with every intercepted link, until setArticleLinkReferringSource
     * replaces it.
     */
    private var referringSource = ReferringSource("article")
    /**
     * These read the spacing the superclass constructor left after applying XML attributes; the
     * setLineSpacing override keeps them current for non-headline content.
     */
    private var defaultLineSpacingAdd = lineSpacingExtra
    private var defaultLineSpacingMult = lineSpacingMultiplier

    init {
        initialize()
    }

    /**
     * Declared after the init block, so it is still unset while initialize() runs; initialize()
     * must not read it.
     */
    private val premiumEnabled = DependencyResolverImpl.getInstance().mvtManager.isPremiumEnabled

    private fun initialize() {
        firstCharPaint = TextPaint().apply {
            isAntiAlias = true
            isSubpixelText = true
            typeface = Typeface.SERIF
        }
        LinkifyUtils.linkifyHtml(this)
        setLinkTextColor(ColorUtil.getAttrColor(context.theme, R.attr.articleHyperLink))
        // Made selectable before the movement method is set, as selecting replaces it.
        setTextIsSelectable(true)
        // The callback claims the tap (returns true) only when a web listener is present; with
        // none it returns false.
        movementMethod = InterceptHyperlink(object : InterceptHyperlink.Callbacks {
            override fun openInBrowser(text: String, uri: String): Boolean {
                webListener?.let {
                    // Only outbound URLs are tracked, but every URL still opens through the
                    // listener.
                    if (uri.isOutboundUrl()) {
                        TrackEvent.create("trackOutboundClick")
                            .local("action", text)
                            .local("label", uri)
                            .build()
                            .fire(context)
                    }
                    it.onWebOpen(uri, referringSource)
                    return true
                }
                return false
            }

            override fun openComponent(uri: String) {
            }
        })
    }

    fun setFirstCharColor(color: Int) {
        firstCharPaint.color = color
        requestLayout()
    }

    /**
     * Order matters: the typeface is set first because createMPlusTagsStaticLayout copies this
     * view's paint, and the layout must exist before processSpanned checks it for the margin and
     * description.
     */
    fun setParagraph(paragraph: ParagraphContent) {
        paragraphContent = paragraph
        typeface = if (paragraph is HeadlineContent) {
            // Level-1 headlines get the serif bold font, other headline levels the sans bold one;
            // headlines keep whatever line spacing is already set, since the override ignores
            // them.
            if (paragraph.level == 1) {
                ResourcesCompat.getFont(context, R.font.lora_bold)
            } else {
                ResourcesCompat.getFont(context, R.font.inter_bold)
            }
        } else {
            // paragraphContent is already the new plain paragraph here, so the override accepts
            // this call and restores the saved spacing on a view that previously showed a
            // headline.
            setLineSpacing(defaultLineSpacingAdd, defaultLineSpacingMult)
            ResourcesCompat.getFont(context, R.font.inter_regular)
        }
        val spanned = createSpannableTexts(paragraph, context, paint.getTagHeight())
        createMPlusTagsStaticLayout()
        processSpanned(spanned)
    }

    private fun processSpanned(spanned: SpannableStringBuilder) {
        val text = com.lanrezo.online.presentation.utils.TextUtils.trimTrailingWhitespace(spanned)
        if (com.lanrezo.online.presentation.utils.TextUtils.isEmpty(text)) {
            // Remove UI elements
            super.setText("")
            contentDescription = null
            return
        }
        // Now create another spannable with trimmed whitespace
        val clean = SpannableStringBuilder(text)
        // The trimmed copy is placed in a fresh builder, so the margin span below is added to this
        // builder and not to the spans built by createSpannableTexts.
        val container = SpannableStringBuilder()
        container.append(clean)

        // Add leading margin span for M+ and tag text layout
        if (mPlusTagStaticLayout != null) {
            // Standard(first, rest) with rest 0 indents only the first line: with a 60px layout,
            // line one starts 60px in and later lines start at 0.
            container.setSpan(
                LeadingMarginSpan.Standard(
                    mPlusTagStaticLayout?.width ?: 0,
                    0
                ), 0, clean.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannable = container
        super.setText(container) // need to set span first and then set text
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
        // Set accessibility description for the headline before the actual headline.
        applyParagraphContentDescription(text!!)
    }

    /**
     * Only a headline with a logo/tag layout gets a description; for example a paywalled headline
     * with tags "News" and "Sport" reads as the mail_plus string, then "News, Sport", then ". "
     * and the headline. Every other case clears the description, so the text itself is read.
     */
    private fun applyParagraphContentDescription(plainParagraphText: CharSequence) {
        val paragraph = paragraphContent
        if (mPlusTagStaticLayout != null && paragraph is HeadlineContent) {
            val descriptionSegments = mutableListOf<String>()

            if (paragraph.isPaywalled) {
                descriptionSegments += context.getString(R.string.mail_plus)
            }

            // Blank or null tag strings are dropped, so they never produce empty segments between
            // commas.
            if (isHeaderWithTags(paragraph)) {
                paragraph.tags
                    ?.mapNotNull { it.tag?.takeIf(String::isNotBlank) }
                    ?.forEach(descriptionSegments::add)
            }

            val paragraphText = plainParagraphText.toString()
            contentDescription = if (descriptionSegments.isEmpty()) {
                paragraphText
            } else {
                "${descriptionSegments.joinToString(", ")}. $paragraphText"
            }
        } else {
            contentDescription = null
        }
    }

    /**
     * Builds a single-line layout with a copy of the view paint, 1.35 times larger and bold. The
     * logo is added for any headline while premium is enabled, and tag text only for level-1
     * headlines that have tags.
     */
    private fun createMPlusTagsStaticLayout() {
        val textSize = textSize
        val textPaint = TextPaint().apply {
            set(paint)
            setTextSize(textSize * h1Scale)
            setTypeface(Typeface.DEFAULT_BOLD)
        }
        val mPlusTagSpannableString = SpannableStringBuilder()
        val tagHeight = textPaint.getTagHeight()
        // Captions shrink the logo to 90% of tag height, for example 40px becomes 36px.
        val scaleFactor = if (isCaption()) .9f else 1f
        // Adding M+ MiniLogo
        if (paragraphContent is HeadlineContent && premiumEnabled) {
            val headlineContent = paragraphContent as HeadlineContent
            val tags = headlineContent.tags
            mPlusTagSpannableString.append(
                ArticleSummaryView.createMPlusLogo(
                    context,
                    tags,
                    headlineContent.isPaywalled,
                    (scaleFactor * tagHeight).toInt()
                )
            )
        }
        // Adding tag string
        if (isHeaderWithTags(paragraphContent)) {
            val headlineContent = paragraphContent as HeadlineContent
            val tags = headlineContent.tags
            mPlusTagSpannableString.append(
                ArticleSummaryView.createTagStringBuilder(
                    context,
                    tags,
                    headlineContent.isPaywalled,
                    tagHeight
                )
            )
        }
        // The measured width, rounded up, is used both as layout width and as ellipsis width with
        // one max line, so the strip is laid out on one line at its natural width.
        if (mPlusTagSpannableString.isNotEmpty()) {
            val width =
                ceil(StaticLayout.getDesiredWidth(mPlusTagSpannableString, textPaint)).toInt()
            mPlusTagStaticLayout = StaticLayoutWithMaxLines.create(
                mPlusTagSpannableString,
                0,
                mPlusTagSpannableString.length,
                textPaint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0f,
                false,
                TextUtils.TruncateAt.END,
                width,
                1
            )
        } else {
            mPlusTagStaticLayout = null
        }
    }

    fun setFontResizeManager(fontResizeManager: FontResizeManager) {
        fontResizeManager.register(this)
    }

    /**
     * True only for a headline whose isCaption flag is set.
     */
    private fun isCaption() = paragraphContent is HeadlineContent && (paragraphContent as? HeadlineContent)?.isCaption == true

    /**
     * Paints the logo/tag layout after the normal text, at paddingLeft across, inside the
     * first-line margin reserved in processSpanned. save/restoreToCount keeps the translation from
     * affecting later drawing. The parent must supply MarginLayoutParams, or the casts below
     * throw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mPlusTagStaticLayout != null) {
            val restoreCount = canvas.save()
            val dividerHeight =
                if (isCaption()) 4 else 2
            // have different percentage for tablet and phone
            val heightCorrectionFactor =
                if (DependencyResolverImpl.getInstance().isTablet() && !isCaption()) 8 else 0
            // Level-1 headlines with tags use topMargin - 12. Otherwise the offset is minus
            // topMargin over the divider, using integer division, plus the correction. With
            // topMargin 40 that gives -20 on a phone, -12 on a tablet and -10 for a caption,
            // before paddingTop is subtracted.
            val height =
                if (isHeaderWithTags(paragraphContent)) (layoutParams as ViewGroup.MarginLayoutParams).topMargin - 12 else -((layoutParams as ViewGroup.MarginLayoutParams).topMargin / dividerHeight) + heightCorrectionFactor
            canvas.translate(
                paddingLeft.toFloat(),
                height.toFloat() - paddingTop
            )
            mPlusTagStaticLayout?.draw(canvas)
            canvas.restoreToCount(restoreCount)
        }
    }

    fun setWebListener(webListener: ArticleDetailRichView.WebListener?) {
        this.webListener = webListener
    }

    /**
     * Replaces any listener set by setWebListener; null callbacks clear it, so link taps are no
     * longer claimed.
     */
    fun setArticleContentCallbacks(articleContentCallbacks: ArticleContentCallbacks?) {
        webListener = articleContentCallbacks?.webListener
    }

    /**
     * Calls made while a headline is shown are dropped entirely and not saved. For other content
     * the values are applied and become the defaults that setParagraph restores.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        if (paragraphContent !is HeadlineContent) {
            super.setLineSpacing(add, mult)
            defaultLineSpacingAdd = add
            defaultLineSpacingMult = mult
        }
    }

    /**
     * Rebuilds the current paragraph, so the size spans and the logo/tag layout are recomputed
     * from the new textSize.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        paragraphContent?.let {
            setParagraph(it)
        }
    }

    fun setArticleLinkReferringSource(referringSource: ReferringSource) {
        this.referringSource = referringSource
    }

    companion object {
        /**
         * Shared by level-1 headline sizing, the "larger" style and the paint of the logo/tag
         * strip.
         */
        private const val h1Scale = 1.35f // 135%
        private const val ENLARGE_FONT_MULTIPLIER = 1.4f // 140%

        /**
         * Keys matched against format.style; a style matching none of them adds no span.
         */
        private const val LARGER = "larger"
        private const val SMALLER = "smaller"

        private const val LARGE = "large"
        private const val SMALL = "small"
        private const val MEDIUM = "medium"

        private const val ITALIC = "italic"
        private const val BOLD = "bold"
        private const val COLOR = "color"

        /**
         * Null text becomes empty. Each range end is clamped to the text length, but start is used
         * as given, so formatting and hyperlink starts must lie within the text. All spans are
         * inclusive at both ends, so they grow with text typed at their edges.
         */
        @JvmStatic
        fun createSpannableTexts(paragraph: ParagraphContent, context: Context, tagHeight: Int = 0): SpannableStringBuilder {
            return SpannableStringBuilder().apply {
                append(paragraph.text ?: "")
                paragraph.formatting.forEach { format ->
                    val start = format.start
                    val end = min(format.end, length)
                    when (format.style) {
                        SMALLER -> enlarge(this, start, end, .8f, false)
                        ITALIC -> setSpan(StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        LARGER -> enlarge(this, start, end, h1Scale, true)
                        MEDIUM -> enlarge(this, start, end, 1.2f, true)
                        BOLD -> {
                            val typeFace = ResourcesCompat.getFont(context, R.font.inter_semi_bold)
                            if (typeFace != null) {
                                setSpan(
                                    TypefaceSpan(typeFace),
                                    start,
                                    end,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }
                        }
                        COLOR -> {
                            colorize(this, start, end, format.color)
                        }
                        LARGE -> enlarge(this, start, end, 1.25f, true)
                        SMALL -> enlarge(this, start, end, .9f, false)
                    }
                }
                if (paragraph is HeadlineContent) {
                    // Level 1 uses 1.35, otherwise (6 - level) * 0.05 + 1.05: level 2 gives 1.25,
                    // level 3 gives 1.20, level 6 gives 1.05. This whole-text span multiplies with
                    // any size span inside it.
                    val size = when (paragraph.level) {
                        1 -> h1Scale
                        else -> (6 - paragraph.level) * 0.05f + 1.05f
                    }
                    setSpan(
                        RelativeSizeSpan(size),
                        0,
                        length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

                // Links are added after the styling, with each end clamped like the formatting
                // ranges.
                for (hyperlink in paragraph.hyperlinks) {
                    val start = hyperlink.start
                    val end = min(hyperlink.end, length)
                    setSpan(URLSpan(hyperlink.url), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        }

        /**
         * Inflates without attaching, so the caller adds the view to the parent.
         */
        fun getView(context: Context?, parent: ViewGroup?): View {
            return LayoutInflater.from(context)
                .inflate(R.layout.view_article_item_html, parent, false)
        }

        private fun enlarge(
            spanned: SpannableStringBuilder,
            start: Int,
            end: Int,
            extraSize: Float,
            bold: Boolean
        ) {
            // Bold is paired only with the enlarging styles (larger, medium, large), not with
            // smaller or small.
            if (bold) {
                spanned.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            spanned.setSpan(RelativeSizeSpan(extraSize), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        /**
         * The format's colour string is used as a key into the channel settings, and the text
         * takes that channel's text colour.
         */
        private fun colorize(spanned: SpannableStringBuilder, start: Int, end: Int, color: String?) {
            val channelSettings = DependencyResolverImpl
                .getInstance().globalSettings.getChannelSettings(color)
            spanned.setSpan(
                ForegroundColorSpan(channelSettings.channelColourText),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        /**
         * Requires a level-1 headline with at least one tag entry; blank tag strings still count
         * here.
         */
        fun isHeaderWithTags(content: ParagraphContent?): Boolean =
            content is HeadlineContent && content.level == 1 && content.tags.isNullOrEmpty().not()

        @JvmStatic
        @JvmOverloads
        fun stripUnderlines(s: Spannable?, bold: Boolean = false) {
            if (s == null) return
            // The spans are read into an array before any change, so removing and re-adding spans
            // does not disturb the loop. URLSpanNoUnderline is itself a URLSpan and is replaced
            // again on a repeat call.
            val spans = s.getSpans(0, s.length, URLSpan::class.java)
            for (span in spans) {
                val start = s.getSpanStart(span)
                val end = s.getSpanEnd(span)
                s.removeSpan(span)
                // Links do not need underline styling
                s.setSpan(
                    URLSpanNoUnderline(span.url),
                    start,
                    end,
                    0
                )
                // The bold span covers exactly the link range; a repeat call with bold adds
                // another one.
                if (bold) {
                    s.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
                }
            }
        }
    }

    /**
     * Keeps URLSpan's click handling and link colour, and clears only the underline after the
     * superclass styling.
     */
    internal class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
