/*
 * A toolbar that paints its own background and hands its inner content to one of two delegates,
 * chosen at construction from a styleable boolean. The standard delegate leaves everything to the
 * base Toolbar, while the other inflates a custom layout, binds its views, tints them from a
 * stored setting and turns taps and swipes into callbacks. Channel settings decide the title, the
 * header style and the background colour, which onMeasure recomputes. draw() blends a solid paint
 * with a gradient by an opacity and offsets both by translationY, so the show/hide animation
 * slides the content while the background stays put. Window insets become top padding and are also
 * published to an activity-scoped view model.
 */
package com.lanrezo.online.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.domain.settings.entities.ChannelSettings.HeaderStyle
import com.lanrezo.online.presentation.home.viewmodels.StatusBarSizeViewModel
import com.lanrezo.online.presentation.touchdecorator.SwipeDetector
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.ViewUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import timber.log.Timber

/**
 * Every public setter forwards to toolbarDelegate, so the delegate must exist before any of them
 * runs; init creates it during construction.
 */
class MolChannelToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : Toolbar(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()
    private val mailPlusPaint: Paint = Paint()

    /**
     * Read from XML before the delegate is chosen; true selects StandardToolbarDelegate.
     */
    private var useStandardLayout: Boolean = false
    private lateinit var toolbarDelegate: ToolbarDelegate

    private var channelSettings: ChannelSettings? = null
    private var title: String? = null
    private var darkToolbar: Boolean = false
    private var closePanelCallback: OnClickListener? = null
    private lateinit var statusBarSizeViewModel: StatusBarSizeViewModel
    /**
     * 0 draws only the solid paint, 1 only the gradient, and values in between draw both with the
     * gradient's alpha scaled.
     */
    private var mailPlusBackgroundOpacity: Float = 0f
    private var scrollToTopListener: (() -> Unit)? = null
    /**
     * Height kept visible below the status-bar padding when the toolbar is hidden; see
     * getAnimationOffset.
     */
    private var bottomPanelSpacing = 0

    init {
        // Must come first, because initialize() picks the delegate from useStandardLayout.
        obtainAttributes(context,attrs)
        initialize()

        // A ViewGroup skips its own draw by default, so this is needed for the overridden draw()
        // to paint the background.
        setWillNotDraw(false)
        elevation = resources.getDimensionPixelSize(R.dimen.toolbar_elevation).toFloat()
    }

    private fun obtainAttributes(context: Context,attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MolChannelToolbarView)
        useStandardLayout = typedArray.getBoolean(R.styleable.MolChannelToolbarView_useStandardView, false)
        typedArray.recycle()
    }


    private fun initialize() {
        toolbarDelegate = if (useStandardLayout) StandardToolbarDelegate() else MolToolbarDelegate()
        toolbarDelegate.inflate(this)
        // Called by hand so bind() runs right after inflate() during construction.
        onFinishInflate()
        configStatusBarViewModel()
    }

    private fun configStatusBarViewModel() {
        // Scoped to the activity, so every view in the activity that asks for
        // StatusBarSizeViewModel shares the status-bar height set in onApplyWindowInsets.
        val activity: FragmentActivity = ContextUtil.getActivity(context)
        statusBarSizeViewModel = ViewModelProvider(activity).get(StatusBarSizeViewModel::class.java)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        toolbarDelegate.bind(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbarDelegate.onAttachedToWindow()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        toolbarDelegate.onDetachedFromWindow()
    }

    fun setChannelSettings(settings: ChannelSettings?) {
        // Settings with the same channelCode as the current ones are ignored entirely, even if
        // their other fields differ, so title and opacity are not refreshed.
        if (settings == null || settings.channelCode == channelSettings?.channelCode) return
        channelSettings = settings

        toolbarDelegate.setTitleResource(settings.headerStyle)
        updateTitle()

        if (settings.headerStyle == ChannelSettings.HeaderStyle.mailplus) {
            mailPlusBackgroundOpacity = 1f
        } else {
            mailPlusBackgroundOpacity = 0f
        }
    }

    fun setMailPlusBackgroundOpacity(opacity: Float) {
        mailPlusBackgroundOpacity = opacity
        invalidate()
    }

    /**
     * Recomputes paint colours on every measure, so requestLayout() is what applies a new channel
     * colour or dark flag.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val settings = channelSettings ?: return
        // For mailplus the solid paint keeps whatever colour it had; only the gradient matters
        // then. A channelColour of 0 means "unset" and falls back to the theme's neutral grey.
        if (settings.headerStyle != ChannelSettings.HeaderStyle.mailplus) {
            val colour = if (settings.channelColour != 0) settings.channelColour else
                ColorUtil.getAttrColor(context.theme, R.attr.colorBackgroundNeutralGreyDark)
            setBackgroundColor(createToolbarColor(colour, darkToolbar))
        }

        // Rebuilt each measure because the gradient spans exactly the measured width.
        mailPlusPaint.shader = LinearGradient(
                0f, 0f, measuredWidth.toFloat(), 0f,
                this.resources.getColor(R.color.m_plus_start, context.theme),
                this.resources.getColor(R.color.m_plus_end, context.theme),
                Shader.TileMode.MIRROR)
    }

    /**
     * Does not call super: the colour only goes into paint and is drawn by draw(), so no
     * background drawable is set on the view.
     */
    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setHeaderMVisibility(visibility: Int) {
        toolbarDelegate.setHeaderMVisibility(visibility)

    }

    fun setUseBrandLogo(useBrandLogo: Boolean) {
        toolbarDelegate.setUseBrandLogo(useBrandLogo)
    }

    fun setTitle(title: String?) {
        this.title = title
        updateTitle()
    }

    override fun setTitle(title: Int) {
        this.title = resources.getString(title)
        updateTitle()
    }

    /**
     * Priority: a non-empty explicit title wins; otherwise mailplus shows no title and other
     * styles show the channel's title. Example: title "" with a non-mailplus channel titled "News"
     * shows "News".
     */
    private fun updateTitle() {
        val title = if (this.title?.isNotEmpty() == true) this.title else
            if (channelSettings?.headerStyle == ChannelSettings.HeaderStyle.mailplus) null else channelSettings?.title
        // The delegate returns true when it shows the title itself; the standard delegate returns
        // false, so Toolbar's own title is used.
        if (!toolbarDelegate.setTitle(title)) super.setTitle(title)
        requestLayout()
    }

    /**
     * The darker colour is applied by onMeasure through requestLayout().
     */
    fun setDarkToolbar(darkToolbar: Boolean) {
        this.darkToolbar = darkToolbar
        setChannelSettings(channelSettings)
        requestLayout()
    }

    /**
     * Passing false changes nothing and leaves any existing icon. The listener is
     * closePanelCallback, which setCloseControlAction also installs, so either call order ends
     * with the same listener.
     */
    fun setHomeButtonEnabled(enabled: Boolean) {
        if (enabled) {
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_ab_back_mtrl, context.theme)
            ViewUtils.colorizeToolbarIconAndText(this, drawable)
            navigationIcon = drawable
            setNavigationOnClickListener(closePanelCallback)
        }
    }


    fun setCloseControlAction(cb: OnClickListener?) {
        closePanelCallback = cb
        setNavigationOnClickListener(cb)
    }

    /**
     * With the custom delegate, only the interest from the first call is used; later calls share
     * that detector's observable.
     */
    fun getSwipeObservable(@SwipeDetector.Interest interest: Int): Observable<Int> {
        return toolbarDelegate.enableSwipeDetection(this, interest)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        toolbarDelegate.onLayout(changed, l, t, r, b)
    }

    /**
     * Only the top system-bar inset is published; left, top and right become padding while bottom
     * padding is forced to 0. The insets passed to super are the unchanged originals.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
        val systemBarsInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBarHeight = systemBarsInsets.top
        statusBarSizeViewModel.setStatusBarSize(statusBarHeight)

        invalidateInsets(systemBarsInsets)

        val superInsets = super.onApplyWindowInsets(insets)

        return superInsets
    }

    private fun invalidateInsets(insets: Insets) {
        setPadding(insets.left, insets.top, insets.right, 0)
    }

    fun showUpdateDot() {
        toolbarDelegate.showUpdateDot()
    }

    fun hideUpdateDot() {
        toolbarDelegate.hideUpdateDot()
    }

    fun setScrollToTopListener(listener: (() -> Unit)?) {
        scrollToTopListener = listener
    }

    /**
     * Bypasses Toolbar's own touch handling; the delegate decides whether the touch is consumed.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return toolbarDelegate.onTouchEvent(e)
    }

    fun animateToggle(show: Boolean): ViewPropertyAnimator {
        val animator = if (show) animate().translationY(0f) else animate().translationY(getAnimationOffset())
        // Redraws on each frame because draw() depends on translationY.
        animator.setUpdateListener { postInvalidateOnAnimation() }
        return animator
    }

    /**
     * Example: height 200, paddingTop 50, bottomPanelSpacing 30 gives -120, so the top 80 pixels
     * stay within the original bounds.
     */
    fun getAnimationOffset(): Float {
        return ((height.unaryMinus()) + paddingTop + bottomPanelSpacing).toFloat()
    }

    /**
     * Rects are shifted by -translationY so they keep the same on-screen position as the view
     * moves. Example: paddingTop 50, height 200, translationY -150: the first rect runs from 200
     * to 350 in view coordinates, which is 50 to 200 on screen.
     */
    override fun draw(canvas: Canvas) {
        val top = paddingTop - translationY
        val bottom = measuredHeight - translationY
        if (mailPlusBackgroundOpacity < 1) canvas.drawRect(0f, top, measuredWidth.toFloat(), bottom, paint)
        if (mailPlusBackgroundOpacity > 0) {
            mailPlusPaint.alpha = (255f * mailPlusBackgroundOpacity).toInt()
            canvas.drawRect(0f, top, measuredWidth.toFloat(), bottom, mailPlusPaint)
        }

        super.draw(canvas)

        // Drawn after super.draw so the status-bar strip covers any content that slides up under
        // it; with translationY 0 this is 0 to paddingTop.
        if (mailPlusBackgroundOpacity < 1) canvas.drawRect(0f, -translationY, measuredWidth.toFloat(), top, paint)
        // Reuses the alpha set above, since both are inside the same opacity branch.
        if (mailPlusBackgroundOpacity > 0) canvas.drawRect(0f, -translationY, measuredWidth.toFloat(), top, mailPlusPaint)
    }

    fun setBottomPanelSpacing(size: Int) {
        bottomPanelSpacing = size
        // Expects a FrameLayout with id spacing in the inflated content.
        findViewById<FrameLayout>(R.id.spacing).layoutParams.height = size
    }

    /**
     * Inflates, binds and handles the touches of the toolbar's content.
     * */
    interface ToolbarDelegate {
        fun inflate(view: MolChannelToolbarView)
        fun bind(view: MolChannelToolbarView)
        fun onAttachedToWindow()
        fun onDetachedFromWindow()
        fun enableSwipeDetection(view: MolChannelToolbarView, @SwipeDetector.Direction interest: Int): Observable<Int>
        fun setTitle(title: String?): Boolean
        fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int)
        fun setHeaderMVisibility(visibility: Int)
        fun onTouchEvent(event: MotionEvent): Boolean
        fun showUpdateDot()
        fun hideUpdateDot()

        /**
         * Defaults do nothing, so only delegates that track header style or the brand logo
         * override them.
         */
        fun setTitleResource(style: HeaderStyle?) {}
        fun setUseBrandLogo(useLogo: Boolean) {}
    }

    /**
     * Inflates nothing and handles nothing: titles fall back to Toolbar, touches are not consumed
     * and the swipe observable completes with no items.
     */
    class StandardToolbarDelegate : ToolbarDelegate {
        override fun bind(view: MolChannelToolbarView) {
        }

        override fun inflate(view: MolChannelToolbarView) {}

        override fun onAttachedToWindow() {
        }

        override fun onDetachedFromWindow() {
        }

        override fun setTitle(title: String?): Boolean {
            return false
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        }

        override fun setHeaderMVisibility(visibility: Int) {
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            return false
        }

        override fun showUpdateDot() {
        }

        override fun hideUpdateDot() {
        }

        override fun enableSwipeDetection(view: MolChannelToolbarView, @SwipeDetector.Interest interest: Int): Observable<Int> {
            return Observable.empty<Int>()
        }
    }

    private class MolToolbarDelegate : ToolbarDelegate {
        private lateinit var gestureDetector: GestureDetector
        private lateinit var headerM: ImageView
        private lateinit var title: TextView
        private lateinit var updateDot: LevelListDrawable
        private lateinit var headerLogoImageView: ImageView
        private lateinit var molChannelToolbarView: MolChannelToolbarView
        private var swipeDetector: SwipeDetector? = null
        /**
         * Subscription to settings changes; made on each attach and disposed on detach.
         */
        private var disposable: Disposable? = null

        private var useBrandLogo = false
        private var headerStyle: HeaderStyle? = null

        override fun inflate(view: MolChannelToolbarView) {
            LayoutInflater.from(view.context).inflate(R.layout.view_mol_channel_toolbar, view)
        }

        override fun bind(view: MolChannelToolbarView) {
            molChannelToolbarView = view
            val context = view.context
            this.gestureDetector = GestureDetector(context, GestureListener())
            this.headerM = view.findViewById(R.id.header_m)
            // If no title view is found, binding stops here and the remaining fields stay
            // unassigned.
            this.title = view.findViewById(R.id.title) ?: return
            val light = Typeface.createFromAsset(context.assets, "font/DMTruth-Light.otf")
            this.title.typeface = light
            this.updateDot = ResourcesCompat.getDrawable(view.resources, R.drawable.level_list_update, context.theme) as LevelListDrawable
            // The update dot is the title's right compound drawable, toggled through its level.
            this.title.setCompoundDrawablesWithIntrinsicBounds(null, null, this.updateDot, null)
            this.headerLogoImageView = view.findViewById(R.id.header_logo_resource)
            changeColourByAdUnit()
        }

        override fun onAttachedToWindow() {
            val store = DependencyResolverImpl.getInstance().settingStore
            disposable = store.settingsStoreObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { settingChanged -> "com.lanrezo.online.accounts.key.AD_UNIT" == settingChanged.first }
                    .subscribe({ this.changeColourByAdUnit() }, { Timber.e(it) })
        }

        override fun onDetachedFromWindow() {
            disposable?.dispose()
        }

        override fun setTitle(title: String?): Boolean {
            // With the brand logo on, the text is cleared so only the logo shows;
            // checkHeaderVisibility then reads this text.
            this.title.text = if (useBrandLogo) null else title
            checkHeaderVisibility()
            return true
        }

        override fun setTitleResource(style: HeaderStyle?) {
            headerStyle = style
            checkHeaderVisibility()
        }

        override fun setUseBrandLogo(useLogo: Boolean) {
            useBrandLogo = useLogo
            checkHeaderVisibility()
        }

        /**
         * Mailplus wins over the brand logo. Under mailplus the logo shows only while the title
         * text is empty, so this must run after any text change.
         */
        private fun checkHeaderVisibility() {
            if (headerStyle == HeaderStyle.mailplus) {
                headerM.visibility = View.GONE
                headerLogoImageView.visibility = if (title.text.isNotEmpty()) View.GONE else View.VISIBLE
                headerLogoImageView.setImageResource(R.drawable.mail_plus_toolbar)
            } else if (useBrandLogo) {
                headerM.visibility = View.GONE
                headerLogoImageView.visibility = View.VISIBLE
                headerLogoImageView.setImageResource(R.drawable.logo_almelia_toolbar)
            } else {
                headerM.visibility = View.VISIBLE
                headerLogoImageView.visibility = View.GONE
            }
        }

        /**
         * Positions children only when there is no navigation icon; otherwise the layout from
         * Toolbar is kept. Example: parent height 150, grandparent top padding 50, headerM height
         * 40 gives logoTop (100 - 40) / 2 = 30.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            val logoBarHeight = (headerM.parent.parent as ViewGroup).paddingTop
            val logoSpaceHeight = (headerM.parent as ViewGroup).measuredHeight - logoBarHeight

            if (this.molChannelToolbarView.navigationIcon == null) {
                val margin = molChannelToolbarView.resources.getDimensionPixelSize(R.dimen.grid_3)

                val logoTop = (logoSpaceHeight - headerM.measuredHeight) / 2
                // The title sits just right of headerM, at the top of its parent.
                title.layout(margin + headerM.measuredWidth, 0, margin + headerM.measuredWidth + title.measuredWidth, title.measuredHeight)
                headerM.layout(margin, logoTop, margin + headerM.measuredWidth, logoTop + headerM.measuredHeight)

                val logoBarHeightLogo = (headerLogoImageView.parent as ViewGroup).measuredHeight
                val logoTopLogo = (logoBarHeightLogo - headerLogoImageView.measuredHeight) / 2
                // The logo is centred vertically within its own parent's measured height.
                headerLogoImageView.layout(margin, logoTopLogo, margin + headerLogoImageView.measuredWidth, logoTopLogo + headerLogoImageView.measuredHeight)
            }
        }

        private fun changeColourByAdUnit() {
            val adUnit = DependencyResolverImpl.getInstance()
                    .settingStore
                    .getUserDataSettingString("com.lanrezo.online.accounts.key.AD_UNIT")

            // A missing setting or one without the substring resets to no tint and white text.
            if (adUnit != null && adUnit.contains("cam.android.phone.app")) {
                val darkYellow = Color.parseColor("#f8b400")
                headerM.setColorFilter(darkYellow)
                title.setTextColor(darkYellow)
            } else {
                headerM.setColorFilter(0)
                title.setTextColor(Color.WHITE)
            }
        }

        override fun enableSwipeDetection(view: MolChannelToolbarView, @SwipeDetector.Direction interest: Int): Observable<Int> {
            // Created lazily; touches reach it only once someone asks for swipes.
            if (swipeDetector == null) {
                swipeDetector = SwipeDetector(view.context, interest)
            }

            return swipeDetector!!.getSwipeObservable()
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // The swipe detector sees every event, but only the tap detector's result decides
            // consumption.
            swipeDetector?.onTouchEvent(event)
            return gestureDetector.onTouchEvent(event)
        }

        override fun setHeaderMVisibility(visibility: Int) {
            headerM.visibility = visibility
        }

        override fun showUpdateDot() {
            updateDot.level = SHOW_UPDATE_DOT
        }

        override fun hideUpdateDot() {
            updateDot.level = HIDE_UPDATE_DOT
        }

        private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
            /**
             * Reused for every hit test to avoid allocating per tap.
             */
            private val mRect = Rect()

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return checkAndExecuteScrollToTopGesture(e)
            }

            /**
             * Converts the title's drawing rect into toolbar coordinates so it can be compared
             * with event coordinates; the rect includes the update-dot drawable.
             */
            private fun getLogoRect(): Rect {
                title.getDrawingRect(mRect)
                molChannelToolbarView.offsetDescendantRectToMyCoords(title, mRect)
                return mRect
            }

            private fun checkAndExecuteScrollToTopGesture(e: MotionEvent): Boolean {
                val x = e.x.toInt()
                val y = e.y.toInt()
                val containsEvent = getLogoRect().contains(x, y)

                if (containsEvent) {
                    molChannelToolbarView.scrollToTopListener?.invoke()
                }

                return containsEvent
            }

            /**
             * Claiming the down event lets the following events of the gesture reach this view, so
             * single taps can be detected.
             */
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }
        }
    }

    companion object {
        private const val HIDE_UPDATE_DOT = 0
        private const val SHOW_UPDATE_DOT = 1

        @JvmStatic
        fun createToolbarColor(channelColor: Int, darkToolbar: Boolean): Int {
            return if (darkToolbar) {
                ColorUtil.darkenColor(channelColor, 0.8f)
            } else {
                channelColor
            }
        }
    }
}
