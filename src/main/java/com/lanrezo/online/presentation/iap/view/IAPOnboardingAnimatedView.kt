package com.lanrezo.online.presentation.iap.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.IAPCutoutC
import androidx.viewpager.widget.SlowViewPager
import androidx.viewpager.widget.ViewPager

import co.uk.almelia.android.framework.tracking.TrackEvent

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.iap.dialog.IAPGoodToGoDialog
import com.lanrezo.online.presentation.iap.viewmodel.IAPScreenState
import com.lanrezo.online.presentation.iap.viewmodel.IAPViewModel
import com.lanrezo.online.presentation.widget.DotPageIndicator

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

import timber.log.Timber

class IAPOnboardingAnimatedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseRichView(context, attrs, defStyleAttr, defStyleRes) {

    private var pageIndicator: DotPageIndicator? = null
    private var checkmarkView: TextView? = null
    private var viewPager: SlowViewPager? = null
    private var termsButton: Button? = null
    private var privacyButton: Button? = null
    private var termsView: TextView? = null
    private var termsContainer: ViewGroup? = null
    private var declineBottomButton: Button? = null
    private var agreeBottomButton: SubscribeButton? = null
    private var linearLayoutBottom: ViewGroup? = null
    private var guidelineBegin = 0
    private var declineButton: Button? = null
    private var agreeButton: SubscribeButton? = null
    private var linearLayout: ViewGroup? = null
    private var rootLayout: ConstraintLayout? = null
    private var onboardingImage: ImageView? = null
    private var messageView: TextView? = null
    private var titleView: TextView? = null
    internal lateinit var adapter: OnBoardingPagerVideoAdapter

    var onComplete: () -> Unit = {}
    var onReady: () -> Unit = {}

    /**
     * The view model is scoped to the hosting activity, so context must resolve to one.
     */
    private val viewModel: IAPViewModel =
        ViewModelProvider(context.getActivity()).get(IAPViewModel::class.java)

    private val disposables: CompositeDisposable = CompositeDisposable()

    private var lottieStarted = false
    private var checkmarks: List<String>? = null

    private val screenLayoutResId: Int
        get() = R.layout.richview_iap_onboarding_c

    private fun bindClickListeners() {
        // The top and bottom agree buttons share one listener, so both fire the same tracking and
        // the same trial flow.
        val agreeClickListener = OnClickListener {
            TrackEvent.create("onIapOnboardingPageTrial")
                .local("buttonText", agreeButton?.text.toString())
                .build()
                .fire(context)
            viewModel.freeTrial(context.getActivity())
        }
        val declineClickListener = OnClickListener {
            TrackEvent.create("onIapOnboardingLimitedAccess").build().fire(context)
            viewModel.limitedAccess()
        }

        agreeButton?.setOnClickListener(agreeClickListener)
        agreeBottomButton?.setOnClickListener(agreeClickListener)
        declineButton?.setOnClickListener(declineClickListener)
        declineBottomButton?.setOnClickListener(declineClickListener)
        termsButton?.setOnClickListener { _ ->
            viewModel.openTerms(context.getActivity())
        }
        privacyButton?.setOnClickListener { _ ->
            viewModel.openPrivacy(context.getActivity())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupPager(viewPager: SlowViewPager?) {
        // Setup needs both the checkmarks from a Data state and startLottie(). Whichever of the
        // two comes second builds the pager.
        val checks = checkmarks ?: return
        if (!lottieStarted) return

        // adapter and indicator
        if (viewPager != null) {
            val touching = AtomicBoolean(false)
            val animationAction = PagerAnimationAction(touching, this, viewPager)
            adapter = OnBoardingPagerVideoAdapter(checks, animationAction)
            viewPager.adapter = adapter
            pageIndicator?.total = adapter.getCount()
            // This cast throws ClassCastException unless the indicator implements
            // OnPageChangeListener.
            viewPager.clearOnPageChangeListeners()
            viewPager.addOnPageChangeListener(pageIndicator as ViewPager.OnPageChangeListener)

            // Track touches and keep the check mark text in sync with the page
            viewPager.setOnTouchListener { _, _ ->
                touching.set(true)
                // Returning false leaves the event to the pager, so swiping still works. The flag
                // only records that the user touched it.
                return@setOnTouchListener false
            }
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // The text switches at the halfway point: position 1 with offset 0.6 rounds to
                    // 2. From offset 0.5 on, checks needs an entry for position + 1.
                    checkmarkView?.text = checks[(position + positionOffset).roundToInt()]
                    // The text fades out and back in over a swipe: offset 0 gives alpha 1, offset
                    // 0.5 gives 0, and offset 0.9 gives 0.8.
                    checkmarkView?.alpha = abs(1f - 2 * positionOffset)
                }

                override fun onPageSelected(position: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
            val index = viewPager.currentItem
            checkmarkView?.text = checks[index]

            // Set the cutout
            val circleRadius = resources.getDimensionPixelSize(R.dimen.paywall_c_pager_circle_size) / 2f
            viewPager.setPageClipper(
                IAPCutoutC(context, circleRadius)
            )
        }

    }

    // Replays the current animation after a touch, otherwise moves on to the next page or back to the first
    private class PagerAnimationAction(
        private val touching: AtomicBoolean,
        private val onboarding: IAPOnboardingAnimatedView,
        private val pager: SlowViewPager
        ) : () -> Unit {
        /**
         * A touch since the last callback replays the current page's animation and clears the
         * flag; otherwise the pager steps through pages 0, 1 and 2 and then returns to page 0.
         */
        override fun invoke() {
            if (touching.get()) {
                onboarding.adapter.repeatCurrentAnimation()
                touching.set(false)
            } else {
                // Moving on takes 200 ms; the return to page 0 waits 1 s after the last page.
                if (pager.currentItem < 2) {
                    pager.postDelayed({
                        advancePage(pager)
                    }, 200)
                } else {
                    pager.postDelayed({
                        resetPage(pager)
                    }, 1_000)
                }
            }
        }

        private fun advancePage(pager: SlowViewPager) {
            pager.currentItem = pager.currentItem + 1
        }

        private fun resetPage(pager: SlowViewPager) {
            pager.currentItem = 0
        }
    }

    private fun inflateContent(refreshAnalytics: Boolean) {
        // Repeated Data states keep the views already inflated. onConfigurationChanged removes the
        // children first so that this inflates again.
        if (childCount > 0) return

        inflateLayout(context)

        // After a configuration change this is false, so the page view event is not fired again.
        if (refreshAnalytics) {
            TrackEvent.create("iapOnboardingPage").build().fire(context)
        }
    }

    private fun renderState(screenState: IAPScreenState) {
        when (screenState) {
            is IAPScreenState.Data -> {
                inflateContent(true)
                checkmarks = screenState.data.onboarding.checkMarks
                setupPager(viewPager)
                messageView?.text = screenState.data.onboarding.message.fromHtml()
                termsView?.text = screenState.data.terms.fromHtml()
                termsButton?.text = screenState.data.onboarding.termsButton
                privacyButton?.text = screenState.data.onboarding.privacyButton
                agreeButton?.text = screenState.data.onboarding.agree
                declineButton?.text = screenState.data.onboarding.decline
                agreeBottomButton?.text = screenState.data.onboarding.agree
                declineBottomButton?.text = screenState.data.onboarding.decline

                onReady()
            }
            is IAPScreenState.PurchaseComplete -> {
                // onComplete runs from the dialog here, while LimitedAccess calls it directly.
                IAPGoodToGoDialog.create(context, screenState.data, onComplete).show()
                TrackEvent.create("onIapPurchaseSuccess")
                    .context(context, "channel.code", "launch")
                    .build()
                    .fire(context)
            }
            is IAPScreenState.LimitedAccess -> {
                onComplete()
            }
            is IAPScreenState.Error -> {
                TrackEvent.create("onIapPurchaseError")
                    .context(context, "channel.code", "launch")
                    .local("purchaseError", screenState.message)
                    .build()
                    .fire(context)
                Toast.makeText(context, "Error in Purchase", Toast.LENGTH_LONG).show()
            }
            is IAPScreenState.PurchaseCancelled -> {
                TrackEvent.create("onIapPurchaseCancelled")
                    .context(context, "channel.code", "launch")
                    .build()
                    .fire(context)
            }
            else -> Timber.d("IAP Not handled state $screenState")
        }

    }

    private fun startAdapterPlayback(view: IAPOnboardingAnimatedView) {
        view.adapter.playing = true
    }

    private fun observeScreenData() {
        val dependencyResolver = DependencyResolverImpl.getInstance()
        val workerScheduler = dependencyResolver.ioScheduler
        val resultScheduler = dependencyResolver.mainScheduler

        // Clearing first keeps attach and configuration changes from leaving a second subscription
        // rendering into the views.
        disposables.clear()
        // doOnNext sits upstream of subscribeOn, so logging runs on the io scheduler. Only
        // rendering runs on the main scheduler.
        disposables.add(viewModel.screenData
            .doOnNext(this@IAPOnboardingAnimatedView::logScreenData)
            .subscribeOn(workerScheduler)
            .observeOn(resultScheduler)
            .subscribe(
                { screenstate -> this.onScreenStateReceived(screenstate) },
                this@IAPOnboardingAnimatedView::logError
            )
        )
    }

    private fun logScreenData(screenState: IAPScreenState) {
        Timber.d("Screen data: $screenState")
    }

    private fun onScreenStateReceived(screenState: IAPScreenState) {
        renderState(screenState)
    }

    private fun logError(throwable: Throwable) {
        Timber.w(throwable)
    }

    override fun bindViews() {
        titleView = findViewById<TextView>(R.id.tvTitle)
        messageView = findViewById(R.id.tvMessage)
        onboardingImage = findViewById(R.id.ivOnboarding)
        rootLayout = findViewById<ConstraintLayout>(R.id.rootLayout)

        linearLayout = findViewById(R.id.linearLayout)
        agreeButton = findViewById(R.id.btnAgree)
        declineButton = findViewById(R.id.btnDecline)
        linearLayoutBottom = findViewById(R.id.linearLayoutBottom)
        agreeBottomButton = findViewById(R.id.btnAgreeBottom)
        declineBottomButton = findViewById(R.id.btnDeclineBottom)
        termsContainer = findViewById(R.id.termsContainer)
        termsView = findViewById(R.id.tvTerms)
        termsButton = findViewById<Button>(R.id.btnTerms)
        privacyButton = findViewById<Button>(R.id.btnPrivacy)

        viewPager = findViewById<SlowViewPager>(R.id.viewPager)
        checkmarkView = findViewById(R.id.tvCheckmark)
        pageIndicator = findViewById(R.id.pagerIndicator)

        bindClickListeners()
    }

    override fun inflateLayout(context: Context) {
        FrameLayout.inflate(context, screenLayoutResId, this)
        // onFinishInflate is called here by hand because inflating children into this existing
        // view does not trigger it.
        onFinishInflate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeScreenData()
    }

    /**
     * The layout is rebuilt for the new configuration, and the subscription is renewed so the new
     * views get the state.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        removeAllViews()
        inflateContent(false)
        observeScreenData()
    }

    override fun onDetachedFromWindow() {
        disposables.clear()

        super.onDetachedFromWindow()
    }

    private val constraintSet = ConstraintSet()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        rootLayout?.let {
            constraintSet.clone(it)

            // The guideline leaves grid_10 below it but never goes past paywall_c_max_height. With
            // height 1000, grid_10 80 and max 700, it sits at 700. With height 600, it sits at
            // 520.
            guidelineBegin = min(
                height - resources.getDimensionPixelSize(R.dimen.grid_10),
                resources.getDimensionPixelSize(R.dimen.paywall_c_max_height)
            )

            constraintSet.setGuidelineBegin(R.id.guideline, guidelineBegin)

            // The constraints are applied before super.onMeasure so the children measure against
            // the new guideline.
            constraintSet.applyTo(rootLayout)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun startLottie() {
        lottieStarted = true
        setupPager(viewPager)
        // Playback starts 500 ms later. It reads the lateinit adapter, which only setupPager
        // assigns.
        viewPager?.postDelayed({
            startAdapterPlayback(this@IAPOnboardingAnimatedView)
        }, 500)
    }
}
