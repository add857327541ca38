/*
 * Draws an article title into a single StaticLayout, prefixed by an optional M+ logo image and a
 * styled pill for the first tag. The layout is built lazily in onMeasure and cached, and onDraw
 * only paints the cached copy. Setting title or isMPlusArticle, or calling setTags, drops the
 * cache and requests layout, so the next measure pass rebuilds it. The companion builders produce
 * the logo and tag spannables that createTitleLayout joins ahead of the title. Accessibility
 * events and node info carry only the plain title.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ImageSpan
import android.text.style.LineHeightSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withTranslation
import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.RoundedBackgroundSpan
import com.lanrezo.online.presentation.utils.StaticLayoutWithMaxLines
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.repository.api.pojo.article.TagContent

/**
 * Custom view responsible for displaying the MPlus logo and Tags above the Article title
 */
class ArticleSummaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Configured once in init from the styled attributes and reused for every layout.
     */
    private val titlePaint: TextPaint
    var title: String = ""
        set(value) {
            field = value
            resetLayout()
        }
    /**
     * Upper bound on rendered lines, 4 unless the titleMaxLines attribute sets it; onMeasure may
     * lower it to fit the available height.
     */
    private val titleMaxLines: Int
    /**
     * Only the first entry is rendered as a tag, but whether the list is empty also picks the logo
     * shape.
     */
    private val tagList = ArrayList<TagContent>()
    var isMPlusArticle = false
        set(value) {
            field = value
            resetLayout()
        }

    /**
     * Extra spacing passed to the StaticLayout: titleLineHeight minus getLineHeight, for example
     * 24px − 19px = 5px; it stays 0 when the attribute is absent or not positive.
     */
    private var lineAdd = 0f
    /**
     * Null means the next onMeasure must rebuild the layout.
     */
    private var staticTitleLayout: StaticLayout? = null

    init {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.ArticleSummaryView, defStyleAttr, 0
        )

        titleMaxLines = a.getInteger(R.styleable.ArticleSummaryView_titleMaxLines, 4)
        // set up the title text paint
        titlePaint = TextPaint()
        titlePaint.apply {
            isAntiAlias = true
            textSize = a.getDimensionPixelSize(
                R.styleable.ArticleSummaryView_titleTextSize,
                ViewUtils.getPxFromDp(context, DEFAULT_FONT)
            ).toFloat()
            a.getDimensionPixelSize(R.styleable.ArticleSummaryView_titleLineHeight, 0)
                .toFloat()
                .takeIf { it > 0 }
                ?.let {
                    lineAdd = it - getLineHeight()
                }
            // Falls back to black when no titleColor is given.
            color = a.getColor(R.styleable.ArticleSummaryView_titleColor, Color.BLACK)
            typeface = ResourcesCompat.getFont(context, R.font.lora_semi_bold)
        }

        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false)
        // The typed array is recycled only after every attribute has been read.
        a.recycle()
    }

    companion object {
        private const val DEFAULT_FONT = 16

        /**
         * Returns an empty builder unless the article is M+. The logo is round when tagList is
         * null or empty and rectangular otherwise, with dark variants under the DARK theme.
         */
        fun createMPlusLogo(
            context: Context,
            tagList: List<TagContent>?,
            isMPlusArticle: Boolean,
            height: Int
        ): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder()
            if (isMPlusArticle) {
                // isTagExist is true when tagList is null or empty.
                val isTagExist = tagList.isNullOrEmpty()
                val isDarkTheme = MOLThemeUtils.getActiveTheme() == MOLThemeUtils.MolTheme.DARK

                val isRound = tagList.isNullOrEmpty()
                val mPlusLogoResID = when {
                    isRound -> {
                        when {
                            isDarkTheme -> R.mipmap.m_plus_round_dark
                            else -> R.mipmap.m_plus_round
                        }
                    }
                    else -> {
                        when {
                            isDarkTheme -> R.mipmap.m_plus_rectangle_dark
                            else -> R.mipmap.m_plus_rectangle
                        }
                    }
                }

                // Example with height 40: with no tags the bounds are (0,1,80,40); with tags,
                // (0,1,80,42).
                val adjustHeight = when {
                    isTagExist -> 0
                    else -> 2
                }

                ContextCompat.getDrawable(context, mPlusLogoResID)?.apply {
                    // ImageSpan sizes itself from the drawable's bounds, so getDrawable resets
                    // them each time to twice the height in width.
                    val customImageSpan = object : ImageSpan(this) {
                        override fun getDrawable(): Drawable {
                            val drawable = super.getDrawable()
                            drawable.setBounds(0, 1, height * 2, height + adjustHeight)
                            return drawable
                        }
                    }
                    spannableStringBuilder.append(" ")
                    // The builder starts empty, so index 0 is the placeholder space the logo
                    // replaces; if the drawable is missing, no span is set.
                    spannableStringBuilder.setSpan(customImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // A trailing space follows the logo only when there are no tags; the tag text
                // brings its own leading space.
                if (isTagExist) {
                    spannableStringBuilder.append(" ")
                }
            }
            return spannableStringBuilder
        }

        /**
         * Returns an empty builder for a null or empty list and uses only the first tag.
         */
        fun createTagStringBuilder(
            context: Context,
            tagList: List<TagContent>?,
            isMPlusArticle: Boolean,
            dotHeight: Int
        ): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder()
            if (tagList.isNullOrEmpty()) {
                return spannableStringBuilder
            }
            val tagInfo = tagList[0]
            val isLive = tagInfo.dot
            val tagText = tagInfo.tag
            val fgColor = tagInfo.fgColor
            val bgColor = tagInfo.bgColor
            // Example with tag "LIVE": the prefix is " LIVE" plus a non-breaking space, 6
            // characters, so descriptionStart is 6 and the extra plain space at index 6 stays
            // outside the styled spans.
            var tagTextPrefix = " $tagText${"\u00A0"}"
            spannableStringBuilder.append(tagTextPrefix)
            spannableStringBuilder.append(" ")
            val descriptionStart = tagTextPrefix.length
            ResourcesCompat.getFont(context, R.font.inter_bold)?.let {
                val robotoTypefaceSpan = TypefaceSpan(it)
                spannableStringBuilder.setSpan(
                    robotoTypefaceSpan,
                    0,
                    descriptionStart,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            // bgColor and fgColor are hex digits without the leading '#'; Color.parseColor throws
            // IllegalArgumentException on malformed values.
            val backgroundColor: Int = Color.parseColor("#$bgColor")
            val radius = context.resources.getDimensionPixelSize(R.dimen.grid_1)
            var liveCircleStart = 0
            // For a live tag, the leading space at index 0 becomes a dotHeight-square image, and
            // the pill background then starts at index 1.
            if (isLive) {
                liveCircleStart = 1
                val animSpan =
                    ContextCompat.getDrawable(context, R.drawable.animated_live_circle) as AnimatedVectorDrawable
                val drawable = GradientDrawable().apply {
                    setColor(backgroundColor)
                    if (!isMPlusArticle) {
                        // The radii pairs run top-left, top-right, bottom-right, bottom-left, so
                        // only the left corners are rounded, and only when no M+ logo precedes the
                        // tag.
                        cornerRadii = floatArrayOf(
                            radius.toFloat(),
                            radius.toFloat(),
                            0f, 0f, 0f, 0f, radius.toFloat(), radius.toFloat()
                        )
                    }
                }
                // The background-coloured shape sits under the animated circle.
                val circleDrawable = LayerDrawable(
                    arrayOf(
                        drawable,
                        animSpan
                    )
                )
                circleDrawable.setBounds(0, 0, dotHeight, dotHeight)
                val imageSpan = object : ImageSpan(circleDrawable) {
                    override fun getDrawable(): Drawable {
                        val drawable = super.getDrawable()
                        drawable.setBounds(0, 0, dotHeight, dotHeight)
                        return drawable
                    }
                }
                spannableStringBuilder.setSpan(
                    imageSpan, 0, liveCircleStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // Starts the circle animation as soon as the span is built.
                animSpan.start()
            }

            val customBackground = RoundedBackgroundSpan(
                backgroundColor,
                Color.parseColor("#$fgColor"),
                radius,
                !isMPlusArticle && !isLive,
                true
            )
            // Covers liveCircleStart up to descriptionStart, so the trailing plain space is never
            // included.
            spannableStringBuilder.setSpan(
                customBackground, liveCircleStart, descriptionStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            return spannableStringBuilder.apply {
                // Only prefixes with a logo or live dot force their line height to dotHeight.
                if (isMPlusArticle || isLive) {
                    setSpan(
                        articleLineHeightSpan(dotHeight), 0, descriptionStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        /**
         * Scales descent by height/originHeight and places ascent so that the line is exactly
         * height tall. Example: ascent -16, descent 4, height 30 gives ratio 1.5, descent 6 and
         * ascent -24.
         */
        private fun articleLineHeightSpan(height: Int): LineHeightSpan {
            return LineHeightSpan { _, _, _, _, _, fontMetricsInt ->
                val originHeight = fontMetricsInt.descent - fontMetricsInt.ascent
                if (originHeight <= 0) {
                    // Can't resize with an origin height 0. There is no use, just ignore it.
                    return@LineHeightSpan
                }
                val ratio = (height * 1.0f / originHeight)
                // scale the descent and fit the ascent to the requested height
                fontMetricsInt.descent = Math.round(fontMetricsInt.descent * ratio)
                fontMetricsInt.ascent = fontMetricsInt.descent - height
            }
        }
    }

    /**
     * Copies the given tags into the view's own list, replacing the previous ones.
     */
    fun setTags(newTags: List<TagContent>) {
        tagList.run {
            clear()
            addAll(newTags)
        }
        resetLayout()
    }

    private fun resetLayout() {
        staticTitleLayout = null
        requestLayout()
    }

    /**
     * The measured width is the spec size whatever the mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val availableWidth: Int = width - paddingLeft - paddingRight
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val actualLineHeight: Float = titlePaint.getTagHeight().toFloat()
        var targetLines = titleMaxLines
        // For AT_MOST or EXACTLY, lines = floor(height / line height), capped at titleMaxLines;
        // for example, 100px at 24px per line gives 4. UNSPECIFIED keeps titleMaxLines.
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> {
                val expectedLines: Int = (height / actualLineHeight).toInt()
                targetLines = expectedLines.coerceAtMost(titleMaxLines)
            }
        }

        // reuse the cached layout while the width is unchanged
        staticTitleLayout.let {
            // Only a null cache or a changed width triggers a rebuild; a different targetLines
            // alone reuses the existing layout.
            if (it == null || it.width != availableWidth) {
                createTitleLayout(availableWidth, targetLines, actualLineHeight).also { mutableStaticLayout ->
                    staticTitleLayout = mutableStaticLayout
                }
            } else {
                it
            }
        }.apply {
            // Adds 2dp of height whenever a logo or tag prefix is present.
            val tagOffset = if (isMPlusArticle || tagList.isNotEmpty()) ViewUtils.getPxFromDp(context, 2) else 0
            setMeasuredDimension(width, this.height + tagOffset)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        staticTitleLayout?.apply {
            // Only the left padding is applied; the layout is drawn from the top edge.
            canvas.withTranslation(
                paddingLeft.toFloat(), 0f
            ) {
                draw(canvas)
            }
        }
    }

    /**
     * Joins the logo, tag pill and title in that order into one text, ellipsized at the end within
     * targetLines lines of availableWidth.
     */
    private fun createTitleLayout(
        availableWidth: Int,
        targetLines: Int,
        actualLineHeight: Float
    ): StaticLayout {
        // The prefix images use the line height truncated to whole pixels.
        val dotHeight = actualLineHeight.toInt()
        // build the logo and tag prefix, then the title
        val spannableStringBuilder = createMPlusLogo(context, tagList, isMPlusArticle, dotHeight)
        spannableStringBuilder.append(createTagStringBuilder(context, tagList, isMPlusArticle, dotHeight))
        spannableStringBuilder.append(title)
        return StaticLayoutWithMaxLines.create(
            spannableStringBuilder,
            0,
            spannableStringBuilder.length,
            titlePaint,
            availableWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            lineAdd,
            false,
            TextUtils.TruncateAt.END,
            availableWidth,
            targetLines
        )
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        super.onPopulateAccessibilityEvent(event)
        // Only the title is announced; the logo and tag text are left out.
        event.text.add(title)
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.text = StringBuilder(title)
    }
}
