/*
 * An abstract FrameLayout row that shows one channel article, with its headline and leading tag
 * label, preview text, key updates, comments button, sponsor label, play badge and an optional
 * native ad. Subclasses inflate content in inflateLayout, and bindViews runs from onFinishInflate
 * to look up the child views, each of which may be absent. setChannelItemData then fills them and
 * replaces the ArticleDisplayPresenter config. A long press toggles a share strip that
 * inflateShareView adds and createAnimator slides in or out by resizing the row. showMessage fades
 * a toast out of the overlay, and the presenter is attached and detached along with the window.
 */
package com.lanrezo.online.presentation.home.views.article

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.text.style.TypefaceSpan
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroupOverlay
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MotionEventCompat
import com.airbnb.lottie.SimpleColorFilter
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewItemChannelBigKeyUpdatesItemBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.article.views.ArticleItemShareView
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.ads.NativeAdViewHolder
import com.lanrezo.online.presentation.home.pojo.ChannelAd
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.SimpleAnimatorListener
import com.lanrezo.online.presentation.utils.StaticLayoutWithMaxLines
import com.lanrezo.online.presentation.views.TouchThroughRecyclerView
import com.lanrezo.online.presentation.widget.MolImageView
import io.reactivex.Emitter
import io.reactivex.Observable
import kotlin.math.min

/**
 * Implements the presenter's view contract. layoutId is kept for subclasses, and the base class
 * itself never reads it.
 */
abstract class ArticleView(context: Context, @LayoutRes protected val layoutId: Int) : FrameLayout(context), ArticleDisplayPresenter.ViewContract {
    private val dependencyResolver: DependencyResolverImpl
    /**
     * Read once at construction. It decides whether paywall articles get the premium tag, both in
     * the title label and in isPaywallTagOnly.
     */
    private val premiumEnabled: Boolean
    /**
     * The comments button's lambda reads this property at click time, so reassigning it after a
     * bind still takes effect.
     */
    var onCommentClickListener = { }

    protected var mImageView: MolImageView? = null
    protected var mTitle: TextView? = null
    protected var mDesc: TextView? = null
    protected var mArticleSummaryView: ArticleSummaryView? = null

    private var adViewHolder: NativeAdViewHolder? = null
        // A replaced or dropped holder stops following its ad, so only this row's current ad drives it.
        set(value) { field?.removeAdStateObserver(); field = value }
    private var mShareView: ArticleItemShareView? = null
    private var animator: ValueAnimator? = null
    /**
     * True while the share strip is open. The next long press then collapses the row instead of
     * expanding it.
     */
    private var expanded = false
    /**
     * The collapsed row height that animations and the toast are based on. 0 means it has not been
     * captured yet.
     */
    private var cellHeight = 0

    /**
     * Fed every touch event in onTouchEvent.
     */
    private val globalCoordinateClickChecker = TouchThroughRecyclerView.GlobalCoordinateClickChecker()
    private var mArticleInsetBackground: View? = null
    /**
     * Built in setChannelItemData and drawn over the title in onDrawForeground.
     */
    private var mPlusTagStaticLayout: StaticLayout? = null

    private var mCommentsButton: ArticleCommentsButton? = null
    private var articleMetadata: ArticleMetaDataView? = null
    private var btnAffiliate: TextView? = null
    private var icPlay: ImageView? = null
    private var icPlayTriangle: ImageView? = null

    private val presenter: ArticleDisplayPresenter
    private val gestureDetector: GestureDetector
    /**
     * gesturesEnabled gates long press. Double tap runs when either flag is set.
     */
    private var gesturesEnabled = true
    private var doubleTapEnabled = false
    /**
     * Reused for each animation frame's clip bounds rather than allocated per frame.
     */
    private val tempRect = Rect()
    protected var keyUpdates: RelativeLayout? = null

    init {
        dependencyResolver = DependencyResolverImpl.instance
        val mvtManager = dependencyResolver.mvtManager
        premiumEnabled = mvtManager.isPremiumEnabled
        // handler is the view's handler, which is null before attachment, so the detector falls
        // back to its own handler on the calling thread.
        gestureDetector = GestureDetector(context, GestureListener(), handler)
        val theme = context.theme
        val resources = resources
        background = ResourcesCompat.getDrawable(resources, ColorUtil.getAttrDrawableResource(theme,
                R.attr.channelItemSelector), theme)
        foreground = ResourcesCompat.getDrawable(resources, ColorUtil.getAttrDrawableResource(theme, R.attr.channelItemSelectorRipple), theme)
        // The presenter is created before inflateLayout, so it exists before any child view is
        // bound.
        presenter = ArticleDisplayPresenter.newInstance(dependencyResolver)
        inflateLayout(context)
        isLongClickable = true
        // Returning true consumes the long click after longClicked toggles the share strip.
        setOnLongClickListener { view ->
            longClicked()
            true
        }
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // Draws the M+ logo / tag label in front of the first line of the title
        if (mPlusTagStaticLayout != null) {
            // Drawn after super.onDrawForeground, so the label sits above the children and the
            // ripple foreground.
            val saveCount = canvas.save()
            // X starts at the title's content edge. Otherwise the label is centred on the first
            // text line: with line bottom 60 and label height 40 it is shifted down by 10. A
            // paywall-only label is pinned 2px above the content top instead.
            canvas.translate(((mTitle?.left ?: 0) + (mTitle?.paddingLeft ?: 0)).toFloat(), if (isPaywallTagOnly) (mTitle?.y ?: 0f) + (mTitle?.paddingTop ?: 0) - 2
            else ((mTitle?.top ?: 0) + (mTitle?.paddingTop ?: 0) +
                    ((mTitle?.layout?.getLineBottom(0) ?: 0) - (mPlusTagStaticLayout?.height ?: 0)) / 2).toFloat())
            mPlusTagStaticLayout?.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    private val isPaywallTagOnly: Boolean
        get() = premiumEnabled && presenter.config.channelItemData?.isPaywall == true &&
                presenter.config.channelItemData?.tags?.isEmpty() == true
    open val title: String?
        get() = mTitle?.getText().toString()

    protected fun setTitle(title: String?) {
        mTitle?.setText(title ?: "")
    }

    open val desc: String?
        get() = mDesc?.getText().toString()

    open fun setDesc(desc: String?) {
        mDesc?.setText(desc ?: "")
    }

    fun loadImage(imageViewUrl: String?) {
        mImageView?.loadImage(imageViewUrl)
    }

    /**
     * The size is set before loading, so the request uses these dimensions instead of the defaults
     * from bindViews. Nothing happens without an image view.
     */
    fun loadImage(imageViewUrl: String?, width: Int, height: Int) {
        if (mImageView == null) return
        mImageView?.setImageWidth(width)
        mImageView?.setImageHeight(height)
        mImageView?.loadImage(imageViewUrl)
    }

    fun setPlaceholderResId(resId: Int) {
        mImageView?.setPlaceholderResId(resId)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs once the XML children exist, so the lookups in bindViews can find them.
        bindViews()
    }

    protected abstract fun inflateLayout(context: Context)
    /**
     * Each lookup may return null, because subclasses use different layouts, and every later use
     * is null-safe. The image defaults to the left-picture size until loadImage(url, width,
     * height) overrides it.
     */
    protected open fun bindViews() {
        keyUpdates = findViewById(R.id.key_updates)
        mTitle = findViewById(R.id.article_title)
        mDesc = findViewById(R.id.article_desc)
        mArticleSummaryView = findViewById(R.id.article_summary)
        mImageView = findViewById(R.id.article_image_view)
        val resources = resources
        mImageView?.setImageWidth(resources.getDimensionPixelSize(R.dimen.item_channel_left_pic_width))
        mImageView?.setImageHeight(resources.getDimensionPixelSize(R.dimen.item_channel_left_pic_height))
        mCommentsButton = findViewById(R.id.btnComments)
        articleMetadata = findViewById(R.id.articleMetaData)
        btnAffiliate = findViewById(R.id.btnAffiliate)
        icPlay = findViewById(R.id.channel_play_icon)
        icPlayTriangle = findViewById(R.id.channel_play_icon_white_triangle)
    }

    private fun longClicked() {
        // Expanding starts no animation here. It captures the collapsed height and asks the
        // presenter to prepare sharing, and the animation then starts in inflateShareView.
        if (expanded) {
            expanded = false
            val resources = resources
            val shrinkage = resources.getDimensionPixelSize(R.dimen.grid_18)
            // Runs from cellHeight + shrinkage down to cellHeight, e.g. 480 to 300 with cellHeight
            // 300 and shrinkage 180.
            createAnimator(cellHeight, cellHeight - shrinkage, shrinkage)
        } else {
            expanded = true
            ensureCellHeight()
            presenter.prepareShareView()
        }
    }

    private fun ensureCellHeight() {
        // Only the first measurement is kept, so an expanded height of 480 never replaces a
        // captured 300.
        if (cellHeight == 0) cellHeight = measuredHeight
    }

    override fun inflateShareView(data: ArticleData, showWhatsApp: Boolean) {
        // Removes any earlier strip, so at most one share view is attached.
        if (mShareView != null) removeView(mShareView)
        val resources = resources
        val sharingHeight = resources.getDimensionPixelSize(R.dimen.grid_18)
        // With cellHeight 300 and sharingHeight 180, the strip starts at y 120. The animator then
        // runs 120 to 300, and the row grows from 300 to 480.
        val startY = cellHeight - sharingHeight
        val shareView = ArticleItemShareView(context)
        shareView.setArticleData(data)
        mShareView = shareView
        // Index 0 puts the strip beneath the article content, which then covers it until the row
        // grows.
        addView(shareView, 0)
        mShareView?.setY(startY.toFloat())
        createAnimator(startY, cellHeight, sharingHeight)
    }

    private fun createAnimator(startY: Int, endY: Int, sharingHeight: Int) {
        // Cancels any running resize first, so two animators never write the row height at once.
        animator?.cancel()
        val newAnimator = ValueAnimator.ofFloat(startY.toFloat(), endY.toFloat())
        animator = newAnimator
        animator?.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                // Transient state keeps a recycling parent from reusing this row while it is
                // mid-resize.
                setHasTransientState(true)
            }

            override fun onAnimationEnd(animation: Animator) {
                setHasTransientState(false)
                // Each animator is used once, so its listeners are dropped when it ends.
                newAnimator.removeAllListeners()
            }
        })
        animator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Float
            val layoutParams = layoutParams
            // The layout params are mutated in place, and the requestLayout below applies the new
            // height.
            layoutParams.height = (sharingHeight + animatedValue).toInt()
            // The top is clamped below the bottom so the rect never inverts. At value 120
            // (cellHeight 300, sharingHeight 180), min(180, 179) leaves 1px visible. At value 300
            // the top is 0 and the whole strip shows.
            tempRect.set(0, min((cellHeight - animatedValue).toInt(), sharingHeight - 1), measuredWidth, sharingHeight)
            if (mShareView != null) {
                mShareView?.setClipBounds(tempRect)
                mShareView?.setY(animatedValue)
            }
            requestLayout()
        })
        animator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
        // The share view was removed on detach, so a row that was expanded snaps back to its
        // collapsed height without animating.
        if (expanded && cellHeight > 0) {
            expanded = false
            val layoutParams = layoutParams
            layoutParams.height = cellHeight
            requestLayout()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling also runs onAnimationEnd, which clears the transient state before the strip
        // is removed.
        animator?.cancel()
        removeView(mShareView)
        mShareView = null
        presenter.detachView()
    }

    override fun showMessage(msg: Int): Observable<Unit> {
        // The toast goes into the overlay at once. The fade starts only when the returned
        // Observable is subscribed, and it emits one Unit and completes once the toast is gone.
        val toast = inflateToast(msg)
        val overlay = overlay
        overlay.add(toast)
        return Observable.create { emitter -> fadeOverlayOut(overlay, toast, emitter) }
    }

    private fun inflateToast(message: Int): View {
        // Ensures cellHeight is set, so the toast is centred on the collapsed height even while
        // the row is expanded.
        ensureCellHeight()
        val resources = resources
        val toastWidth = resources.getDimensionPixelSize(R.dimen.grid_54)
        val toastHeight = resources.getDimensionPixelSize(R.dimen.grid_12)
        val toastX = (measuredWidth - toastWidth) / 2
        val toastY = (cellHeight - toastHeight) / 2
        // Inflated with no parent, so the XML root's layout params are not applied; measure and
        // layout below set its size instead.
        val toast = LayoutInflater.from(context).inflate(R.layout.toast_notification, null)
        val textView = toast.findViewById<TextView>(android.R.id.message)
        textView.setText(message)
        // Overlay views are not laid out by the parent, so the toast is measured and placed by
        // hand. With width 1080 and toastWidth 540, toastX is 270, and it is centred vertically
        // within cellHeight.
        toast.measure(MeasureSpec.makeMeasureSpec(toastWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(toastHeight, MeasureSpec.AT_MOST))
        toast.layout(toastX, toastY, toastX + toastWidth, toastY + toastHeight)
        return toast
    }

    private fun fadeOverlayOut(overlay: ViewGroupOverlay, v: View, emitter: Emitter<Unit>) {
        // Fades from the current alpha to 0 after a 750 ms delay.
        val alphaAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f)
        alphaAnimator.startDelay = 750L
        alphaAnimator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                alphaAnimator.removeAllListeners()
                // The toast leaves the overlay before the emitter completes, so subscribers see it
                // already gone.
                overlay.remove(v)
                emitter.onNext(Unit)
                emitter.onComplete()
            }
        })
        alphaAnimator.start()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (MotionEventCompat.getActionMasked(ev)) {
            // The detector's onShowPress sets the pressed state, so it is cleared here on lift or
            // cancel.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isPressed = false
            else -> {}
        }
        globalCoordinateClickChecker.onTouchEvent(context, ev)
        // onDown returns true, so the detector claims every down event. super.onTouchEvent then
        // sees only events the detector does not report as handled.
        return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev)
    }

    fun setGesturesEnabled(gesturesEnabled: Boolean) {
        this.gesturesEnabled = gesturesEnabled
    }

    fun setDoubleTapEnabled(doubleTapEnabled: Boolean) {
        this.doubleTapEnabled = doubleTapEnabled
    }

    /** Padding is reported from the first child. */
    override fun getPaddingTop(): Int {
        // The row reports its first child's padding, not the FrameLayout's own.
        return getChildAt(0).paddingTop
    }

    override fun getPaddingBottom(): Int {
        return getChildAt(0).paddingBottom
    }

    override fun getPaddingLeft(): Int {
        return getChildAt(0).paddingLeft
    }

    override fun getPaddingRight(): Int {
        return getChildAt(0).paddingRight
    }

    fun setDivider(visible: Boolean) {
        findViewById<View>(R.id.divider)?.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Override the start and end margin for the first child.
     *
     * @param left margin start
     * @param right margin end
     */
    fun setMarginOverride(left: Int, right: Int) {
        // Does nothing when there are no children. Reassigning the layout params makes the child
        // lay out again with the new start and end margins.
        if (childCount > 0) {
            val child = getChildAt(0)
            val childLayoutParams = child.layoutParams as MarginLayoutParams
            childLayoutParams.setMarginStart(left)
            childLayoutParams.marginEnd = right
            child.layoutParams = childLayoutParams
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Fires only after the double-tap timeout passes, so a double tap never also clicks. The
         * click runs the listener set in setChannelItemData.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            performClick()
            return false
        }

        override fun onLongPress(e: MotionEvent) {
            if (gesturesEnabled) {
                isPressed = false
                // performLongClick reaches the listener set in init, which toggles the share
                // strip.
                performLongClick()
            }
        }

        override fun onShowPress(e: MotionEvent) {
            isPressed = true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            isPressed = false
            return super.onSingleTapUp(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // The double tap is consumed even when neither flag allows it, so it never falls
            // through as two clicks.
            if (gesturesEnabled || doubleTapEnabled) {
                presenter.doubleTapped()
            }
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Called on each bind, including when the row is reused. Fields this method only sets in some
     * branches can keep values from an earlier item.
     */
    open fun setChannelItemData(data: ChannelItemData, channelCallbacks: ChannelCallbacks? = null) {
        var maxTextLines: Int? = null
        val channelSettings: ChannelSettings? = channelCallbacks?.channelSettings

        // Replaces the presenter config on every bind, which isPaywallTagOnly and the presenter
        // read.
        presenter.config = ArticleDetailConfig(
            channelItemData = data,
            channel = data.channelCode,
        )
        mTitle?.let { mTitle ->
            var mPlusLogoBuilder = ArticleSummaryView.createMPlusLogo(context, data.tags,
                    data.isPaywall && premiumEnabled,
                    mTitle.paint.getTagHeight())
            // Centred titles get no leading tag label
            if (mTitle.textAlignment == View.TEXT_ALIGNMENT_CENTER ||
                    mTitle.textAlignment == View.TEXT_ALIGNMENT_GRAVITY &&
                    mTitle.gravity and Gravity.CENTER_HORIZONTAL == Gravity.CENTER_HORIZONTAL) mPlusLogoBuilder = SpannableStringBuilder() else {
                mPlusLogoBuilder.append(ArticleSummaryView.createTagStringBuilder(context, data.tags,
                        data.isPaywall && premiumEnabled,
                        mTitle.paint.getTagHeight()))
            }
            val textPaint = TextPaint()
            textPaint.typeface = Typeface.DEFAULT_BOLD
            textPaint.textSize = mTitle.paint.textSize

            // Measured with a bold paint at the title's text size, so the label matches the
            // title's scale.
            val floatWidth = StaticLayout.getDesiredWidth(
                mPlusLogoBuilder, textPaint
            )
            val maxLineWidth = Math.ceil(floatWidth.toDouble()).toInt()
            // The label layout is exactly as wide as its ceiled text width, for example 88 for
            // 87.3, and holds at most 4 lines, ellipsized at the end.
            mPlusTagStaticLayout = StaticLayoutWithMaxLines.create(
                mPlusLogoBuilder, 0, mPlusLogoBuilder.length, textPaint,
                maxLineWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f,
                false, TextUtils.TruncateAt.END, maxLineWidth, 4
            )
            // That width becomes the headline's first-line indent, so the text starts just after
            // the label drawn in onDrawForeground. An empty label gives an indent of 0.
            val width = mPlusTagStaticLayout?.width ?: 0
            // Indent the headline's first line so the tag label fits in front of it
            val leadingMarginSpan = LeadingMarginSpan.Standard(width, 0)

            val builder = SpannableStringBuilder(data.channelHeadline ?: "")
            builder.setSpan(
                leadingMarginSpan, 0, data.channelHeadline?.length ?: 0,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The font span is applied only when the font resolves.
            val typeface = ResourcesCompat.getFont(context, R.font.lora_semi_bold)
            if (typeface != null) {
                val typefaceSpan = TypefaceSpan(typeface)
                builder.setSpan(typefaceSpan, 0, data.channelHeadline?.length ?: 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            mTitle.text = builder
        }
        mDesc?.let { mDesc ->
            setDesc(data.previewText)
            val previewTextLines = DependencyResolverImpl.instance.mvtManager.previewTextLines()
            val layout = data.layout
            when (layout) {
                // Only these layouts take the line count from the experiment manager. Other
                // layouts keep whatever max lines the TextView already has.
                ChannelItemLayout.ARTICLE_BIG, ChannelItemLayout.ARTICLE_BIG_VIDEO_PREVIEW, ChannelItemLayout.ARTICLE_MEDIUM -> maxTextLines = previewTextLines
                else -> {}
            }
            if (maxTextLines != null) {
                mDesc.setMaxLines(maxTextLines!!)
            }
            // A max-lines value of 0 hides the description.
            this.mDesc?.visibility = if (mDesc.getMaxLines() == 0) View.GONE else View.VISIBLE
        }
        keyUpdates?.let { keyUpdates ->
            data.keyUpdates.run {
                // This block runs after the description block, so present key updates override its
                // visibility and hide it.
                if (isEmpty()) {
                    keyUpdates.visibility = View.GONE
                } else {
                    keyUpdates.visibility = View.VISIBLE
                    mDesc?.visibility = View.GONE

                    val keyUpdatesList = keyUpdates.findViewById<LinearLayout>(R.id.key_updates_list)
                    // The list is cleared first, so rebinding a reused row does not stack old
                    // items.
                    keyUpdatesList.removeAllViews()
                    val typefaceBold = ResourcesCompat.getFont(context, R.font.inter_bold)
                    val typefaceNormal = ResourcesCompat.getFont(context, R.font.inter_semi_bold)
                    keyUpdates.findViewById<TextView>(R.id.key_updates_title).typeface = typefaceBold
                    forEach {
                        ViewItemChannelBigKeyUpdatesItemBinding.inflate(LayoutInflater.from(context), keyUpdatesList, false).apply {
                            title.text = it.title.text
                            title.typeface = typefaceNormal
                            keyUpdatesList.addView(root)
                        }
                    }

                    // 11 sp turned into pixels: with scaledDensity 3 the stroke is 33px.
                    val strokeSize = 11 * context.resources.displayMetrics.scaledDensity
                    val gapSize = context.resources.getDimensionPixelSize(R.dimen.grid_1).toFloat()
                    keyUpdatesList.background = VerticalDottedDrawable(context, strokeSize, gapSize)
                }
            }
        }
        mArticleSummaryView?.let {
            it.title = data.channelHeadline ?: ""
            // The description is set again here for layouts that also carry a summary view.
            setDesc(data.previewText ?: "")
            it.setTags(data.tags)
            it.isMPlusArticle = data.isPaywall && premiumEnabled
        }

        // Binding passes the count. The click goes through onCommentClickListener as read at click
        // time.
        mCommentsButton?.bind(data.commentStatus.count) { onCommentClickListener.invoke() }

        // The button shows only when comments are not hidden and the count is nonzero.
        if (!data.commentStatus.hideComments && data.commentStatus.count != 0) {
            mCommentsButton?.visibility = View.VISIBLE
        } else {
            mCommentsButton?.visibility = View.GONE
        }
        if (data.hasSponsoredText()) {
            btnAffiliate?.let {
                var linkEnabled = true
                // A null or empty link leaves the label as plain, non-clickable text with a
                // leading affiliate icon.
                if (data.sponsoredChannelLink.isNullOrEmpty()) {
                    linkEnabled = false
                }
                if (linkEnabled) {
                    it.setOnClickListener {
                        val activity = it.context.getActivity() as Activity
                        val screenRouter = ScreenRouterImpl(activity)
                        screenRouter.showInCustomTab(data.sponsoredChannelLink)
                    }
                    // A linked label gets a trailing link icon, and the icon and text are tinted
                    // with the hyperlink colour.
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_link, 0)
                    it.setTextColor(ColorUtil.getAttrColor(it.context.theme, R.attr.articleHyperLink))
                    it.compoundDrawableTintList = ColorStateList.valueOf(ColorUtil.getAttrColor(it.context.theme, R.attr.articleHyperLink))
                } else {
                    it.setOnClickListener(null)
                    it.isClickable = false
                    it.compoundDrawableTintList = null
                    it.setTextColor(ColorUtil.getAttrColor(it.context.theme,
                            R.attr.channelItemSponsoredText))
                    it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_affiliate, 0, 0, 0)
                }
                it.compoundDrawablePadding = it.resources.getDimensionPixelSize(R.dimen.grid_1)
                it.visibility = View.VISIBLE
                it.text = "${data.sponsoredChannelLabel} "
                // The sponsor label takes the metadata row's place.
                articleMetadata?.visibility = View.GONE
            }
        } else {
            btnAffiliate?.visibility  = View.GONE
            articleMetadata?.visibility  = View.VISIBLE
        }

        // This check sees the ad holder from the previous bind, because
        // prepareNativeAdIfApplicable runs after it. When the condition fails, or no callbacks are
        // given, any earlier click listener stays.
        if (adViewHolder == null || !adViewHolder!!.adLoaded || data.sponsoredAdPos == null) {
            if (channelCallbacks != null) {
                setOnClickListener {
                    channelCallbacks.articleClickListener
                            ?.onArticleClick(it, channelCallbacks.channelSettings, data, 0, ReferringSource.channel)
                }
            }
        }
        prepareNativeAdIfApplicable(data, channelCallbacks)

        // Metadata hides comments for compact rows or a zero count, separately from the comments
        // button rule above.
        val hideComments = data.layout == ChannelItemLayout.ARTICLE_COMPACT || data.commentStatus.count == 0
        articleMetadata?.let {
            it.bind(data.commentStatus, data.createdContent, data.authors, hideComments)
        }
        val settingStore = dependencyResolver.settingStore
        // Settings passed in by the caller win. Otherwise they are looked up by the item's channel
        // code.
        val itemChannelSettings = channelSettings
                ?: settingStore.getChannelSettings(data.channelCode)
        mArticleInsetBackground?.let {
            it.setBackgroundColor(
                    if (MOLThemeUtils.MolTheme.DARK == MOLThemeUtils.getActiveTheme()) {
                        ColorUtil.getAttrColor(context.theme, R.attr.articleCalloutBackground)
                    } else {
                        itemChannelSettings.articleInsetColor
                    }
            )
        }
        icPlay?.let {
            val imageBadgeColor = itemChannelSettings.imageBadgeColor
            // The badge is tinted with the channel's colour and shown only for items that lead
            // with video. The white triangle follows the badge's visibility.
            it.colorFilter =  SimpleColorFilter(imageBadgeColor)
            it.visibility = if (data.hasLeadingVideoContent) View.VISIBLE else View.GONE
            icPlayTriangle?.visibility  = it.visibility
        }
    }

    private fun prepareNativeAdIfApplicable(data: ChannelItemData, channelCallbacks: ChannelCallbacks?) {
        val adPos = data.sponsoredAdPos
        // An item with no ad position drops any holder. With a position but no callbacks, the
        // existing holder is left unchanged.
        if (adPos == null || channelCallbacks == null) {
            if (adPos == null) adViewHolder = null
            return
        }
        val channelCode = channelCallbacks.channelSettings.channelCode
        val adConfig = dependencyResolver.adsSettings.getAdsConfig(channelCode, Placement.Channel, adPos)
        // A disabled ad config clears the holder, and through its setter the old holder stops
        // observing its ad.
        if (!adConfig.enabled) {
            adViewHolder = null
            return
        }
        // A fresh holder is made on each qualifying bind, and the setter detaches the previous
        // one.
        adViewHolder = NativeAdViewHolder(this, false)
        val channelAd = ChannelAd(adPos)
        adViewHolder?.let { it.bind(channelAd, channelCallbacks) }
    }
}
