/*
 * Runs the splash screen: it builds a SplashPresenter, passes lifecycle and permission callbacks
 * to it, and serves as its view. The presenter drives the screen through scheduleFinish,
 * subscribePaywall and navigateToHome. scheduleFinish posts finishRunnable once, and
 * canScheduleFinish stops it from being posted again. When the runnable fires, it reports a
 * timeout only if no paywall is showing. The paywall variant string chooses one of three views for
 * view_anchor, and two of them slide in over the background once they report ready. onDestroy
 * releases the presenter and cancels any pending timeout.
 */
package com.lanrezo.online.modules.splash

import android.animation.Animator
import android.app.ActivityManager
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.service.TrackingService
import com.adobe.mobile.l
import com.b.a.k
import com.lanrezo.online.R
import com.lanrezo.online.application.MolApplication
import com.lanrezo.online.dependency.AppComponent
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.modules.home.ChannelNavigatorActivity
import com.lanrezo.online.modules.iap.view.IapDesignView
import com.lanrezo.online.modules.iap.view.IapOverlayView
import com.lanrezo.online.modules.iap.view.IapReadyView
import com.lanrezo.online.modules.iap.viewmodel.IAPViewModel
import com.lanrezo.online.providers.ContextProvider
import com.lanrezo.online.providers.ResourceProvider
import com.lanrezo.online.tracking.util.TrackingUtil
import com.lanrezo.online.ui.AnimatorEndListener
import com.lanrezo.online.ui.ChannelUtils
import com.lanrezo.online.ui.ContextProviderImpl
import com.lanrezo.online.ui.ResourceProviderImpl
import kotlinx.android.synthetic.main.activity_splash.*
import rx.functions.Action1
import timber.log.Timber

class SplashActivity : AppCompatActivity(), SplashPresenter.SplashView {

    /**
     * Created on the thread that builds the activity, so finishRunnable runs there; onDestroy
     * removes the runnable from this handler.
     */
    private val handler = Handler()

    private var presenter: SplashPresenter? = null

    /**
     * Set to false by the first scheduleFinish and by the timeout, so later calls post nothing.
     */
    private var canScheduleFinish = true

    private val finishRunnable = Runnable {
        // If a paywall is on screen or the activity is closing, the timeout does nothing and the
        // screen waits for the paywall or for finish.
        if (presenter?.isPaywallShown == false && !isFinishing) {
            canScheduleFinish = false
            presenter?.onTimeout()
        }
    }

    /**
     * Assigned in onCreate before the presenter starts, because subscribePaywall reads it.
     */
    private lateinit var paywallViewModel : IAPViewModel

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.setFormat(PixelFormat.RGBA_8888)
    }

    override fun onStart() {
        super.onStart()

        TrackingUtil.setCurrentPage(this, "splash", "home")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // Obtained through ViewModelProviders, so the instance is scoped to this activity and kept
        // across configuration changes.
        paywallViewModel = ViewModelProviders.of(this).get(IAPViewModel::class.java)

        presenter = SplashPresenter.create(DependencyResolverImpl.getInstance() as AppComponent,
                ContextProviderImpl.newInstance(this) as ContextProvider,
                ResourceProviderImpl.newInstance(this) as ResourceProvider)
        // The view must be attached before start(), because start may call back into
        // scheduleFinish or subscribePaywall.
        presenter?.attachView(this)
        presenter?.start()

        trackMobileCarrier()
        // Reset on every create, so a recreated activity can schedule its timeout again.
        canScheduleFinish = true
        val titleColor = 0xFF004DB3.toInt()
        applyTaskDescription(titleColor, getString(R.string.config_app_name))
    }

    protected fun applyTaskDescription(color: Int, title: String) {
        // The icon is decoded from a drawable resource each time it is used and handed to the
        // TaskDescription with the formatted title.
        val icon = BitmapFactory.decodeResource(resources, R.drawable.task_icon)
        setTaskDescription(ActivityManager.TaskDescription(
                ChannelUtils.formatTitle(this, title), icon, color))
        icon.recycle()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun trackMobileCarrier() {
        val event = TrackEvent.create("trackMobileCarrier").build()
        event.fire(this)
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
        // The k and l calls run only when TrackingService reports that tracking is enabled, paired
        // the same way in onPause.
        if (TrackingService.isEnabled()) {
            k.a()
            l.a()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
        if (TrackingService.isEnabled()) {
            k.b()
            l.b()
        }
    }

    override fun onDestroy() {
        // The presenter goes first and is then nulled, so a finishRunnable still queued sees a
        // null presenter and skips onTimeout.
        presenter?.onDestroy()
        presenter = null
        handler.removeCallbacks(finishRunnable)
        MolApplication.getLeakWatcher(applicationContext).a(this)

        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a cancelled result for gpsRequestCode ends the splash with a toast, and other
        // request codes or results are ignored here.
        if (gpsRequestCode == requestCode) {
            if (resultCode == RESULT_CANCELED) {
                Timber.w("The Google Play Services must be installed!")
                Toast.makeText(this, R.string.gps_mandatory_message, Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    override fun scheduleFinish(delayMillis: Long) {
        // Only the first call posts the runnable; the delay given in any later call is dropped.
        if (!canScheduleFinish) {
            return
        }

        canScheduleFinish = false
        handler.removeCallbacks(finishRunnable)
        handler.postDelayed(finishRunnable, delayMillis)
    }

    override fun subscribePaywall(complete: () -> Unit) {
        // Passes the variant string to PaywallSubscriber, and errors are only logged, so complete
        // is never called on failure.
        paywallViewModel.getPaywallDesign().subscribe(PaywallSubscriber(complete), ErrorLogger)
    }

    private fun addOverlayView(view: IapOverlayView) {
        val container = findViewById<ViewGroup>(R.id.view_anchor)
        container.addView(view)
    }

    private fun addToAnchor(view: View) {
        val container = findViewById<ViewGroup>(R.id.view_anchor)
        // Moves the container down by its own measured height so animateIn can slide it back to 0.
        container.translationY = container.measuredHeight.toFloat()
        container.addView(view)
    }

    /**
     * Called from a design's onReady callback, and both animations run together for 500 ms with
     * deceleration.
     */
    private fun animateIn(view: View) {
        val bounds = Point()
        val displaySize = Point()
        val rect = Rect()
        background.getGlobalVisibleRect(rect, bounds)
        Timber.d("Bounds0: $rect $bounds")
        windowManager.defaultDisplay.getRealSize(displaySize)
        Timber.d("Bounds1: $displaySize")

        // Shift the background by half the space not covered by its visible rect on the real display
        val diff = (displaySize.y - rect.bottom - rect.top) / 2f

        // For example, with a display height of 1920, a rect top of 0 and a bottom of 1800, diff =
        // (1920 - 1800 - 0) / 2 = 60.
        background.translationY = diff

        background.background = resources.getDrawable(R.drawable.background_splash)

        window.setBackgroundDrawableResource(R.color.home_blue)

        val container = findViewById<ViewGroup>(R.id.view_anchor)

        val interpolator = DecelerateInterpolator()

        // Slides the background up by its full measured height, off the top, while the container
        // rises.
        background.animate()
                .translationY((-background.measuredHeight).toFloat())
                .setDuration(500)
                .setInterpolator(interpolator)

        container.animate()
                .translationY(0.toFloat())
                .setListener(object : AnimatorEndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Only IapReadyView gets a follow-up animation once the slide-in ends.
                        when (view) {
                            is IapReadyView -> view.startAnimation()
                        }
                    }
                })
                .setDuration(500)
                .setInterpolator(interpolator)
    }

    /**
     * The zoom and slide transition applies only when isTipShown is true, and the splash finishes
     * in both cases.
     */
    override fun navigateToHome(isTipShown: Boolean) {
        startActivity(ChannelNavigatorActivity.createIntent(this))
        if (isTipShown) {
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_left)
        }
        finish()
    }

    private inner class PaywallSubscriber(private val complete: () -> Unit) : Action1<String> {
        override fun call(variant: String) {
            showVariant(variant)
        }

        private fun showVariant(variant: String) {
            // design_00 is added as an overlay with no slide-in. design_b and every other string,
            // including unknown ones, wait for onReady before animateIn runs.
            when (variant) {
                "design_00" -> {
                    val design = IapOverlayView(this@SplashActivity)
                    design.setOnComplete {
                        complete()
                    }

                    addOverlayView(design)
                }

                "design_b" -> {
                    val design = IapDesignView(this@SplashActivity)
                    design.setOnComplete {
                        complete()
                    }

                    design.setOnReady {
                        animateIn(design)
                    }
                    addToAnchor(design)
                }
                else -> {
                    val design = IapReadyView(this@SplashActivity)
                    design.setOnComplete {
                        complete()
                    }

                    design.setOnReady {
                        animateIn(design)
                    }
                    addToAnchor(design)
                }
            }
        }
    }

    private object ErrorLogger : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            Timber.w(throwable)
        }
    }

    companion object {
        /**
         * Compared against the request code in onActivityResult.
         */
        private var gpsRequestCode = 1
    }
}
