/*
 * Runs the launch screen. It dismisses the system splash at once, builds a SplashPresenter, asks
 * SplashAdViewModel for an ad sized to the display, and lets that ad lay out and animate the
 * views. The presenter calls back through ViewContract: showSplashScreen schedules
 * startActivityRunnable, which asks the presenter to continue, and startChannelNavigator opens
 * home and finishes. The showSplash flag keeps that delayed step from being scheduled twice, and
 * onDestroy cancels it.
 */
package com.lanrezo.online.presentation.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ActivitySplashBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.alerts.NotificationUtil
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.google.android.gms.common.GooglePlayServicesUtil
import timber.log.Timber

class SplashActivity : AppCompatActivity(), SplashPresenter.ViewContract {
    private lateinit var splashAdViewModel: SplashAdViewModel
    private lateinit var binding: ActivitySplashBinding

    @VisibleForTesting
    internal var presenter: SplashPresenter? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays true until the delayed navigation is scheduled or run; once it is false,
     * showSplashScreen returns early.
     */
    private var showSplash = true

    /**
     * Runs on the main looper after the splash delay. It does nothing if the presenter is gone or
     * destroyed or the activity is finishing, so a post that fires after startChannelNavigator has
     * called finish has no effect.
     */
    internal val startActivityRunnable = Runnable {
        if (presenter != null && !presenter!!.isDestroyed && !isFinishing) {
            showSplash = false
            presenter?.continueToChannelNavigator()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.also {
            WindowCompat.setDecorFitsSystemWindows(it, false)
            it.setFormat(PixelFormat.RGBA_8888)
        }
    }

    override fun onStart() {
        super.onStart()
        TrackingUtil.setCurrentPage(this, "splash", "home")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The system splash is installed before super.onCreate, kept for no frames and removed
        // without its exit animation, so the layout's own logo shows at once.
        val splash = installSplashScreen()
        splash.setKeepOnScreenCondition { false }
        splash.setOnExitAnimationListener { splashScreenViewProvider ->
            splashScreenViewProvider.remove()
        }
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        splashAdViewModel = ViewModelProvider(this)[SplashAdViewModel::class.java]
        presenter = SplashPresenter.newInstance(
            DependencyResolverImpl.instance,
            ContextProviderImpl.newInstance(this),
            ResourceProviderImpl.newInstance(this)
        )
        presenter?.attachView(this)
        presenter?.start()
        trackMobileCarrier()
        showSplash = true

        val splashAd = splashAdViewModel.getSplashAd(resources.displayMetrics.run {
            Point(widthPixels, heightPixels)
        })

        presenter?.setSplashDelay(splashAd.splashDelay)
        binding.branding.setCropOffset(0.5f, 1f)
        binding.branding.setFitWidth(true)

        // setup must come first, because it sets the alpha and visibility values that animate then
        // fades from.
        splashAd.setup(binding, MOLThemeUtils.isSystemDark(this))
        splashAd.animate(binding)

        if (splashAd is FullscreenSplashAd) {

            // The skip timer is drawn only for a fullscreen ad with a positive delay and the
            // splashTimer status set, the case in which the ad only fades the logo. Its callback
            // goes straight to the presenter rather than through startActivityRunnable.
            if (splashAd.splashDelay > 0 && DependencyResolverImpl.instance.globalSettings.checkAdStatus("splashTimer")) {

                binding.timerContainer.setContent {
                    SplashAdSkipTimer(
                        splashAd.splashDelay,
                        splashAd.logoColor
                    ) {
                        presenter?.continueToChannelNavigator()
                    }
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroy() {
        // Detaching and clearing the presenter, then removing the pending runnable, keeps a
        // delayed navigation from firing on a destroyed activity.
        presenter?.detachView()
        presenter = null
        handler.removeCallbacks(startActivityRunnable)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the Play Services resolution started from showErrorDialog ends the launch
        // with a toast.
        if (GPS_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_CANCELED) {
            Timber.w("The Google Play Services must be installed!")
            Toast.makeText(this, R.string.gps_mandatory_message, Toast.LENGTH_LONG)
                .show()
            finish()
        }
    }

    override fun showSplashScreen(duration: Int) {
        // Only the first call schedules. Removing callbacks first leaves at most one pending
        // navigation; with a duration of 1000 the runnable runs about one second later.
        if (!showSplash) return

        Timber.d("Splash duration set to $duration")
        showSplash = false
        handler.removeCallbacks(startActivityRunnable)
        handler.postDelayed(startActivityRunnable, duration.toLong())
    }

    override fun startChannelNavigator(animate: Boolean) {
        ChannelTracker.getInstance(this).setOverrideSource(null)
        ChannelTracker.getInstance(this).setOverrideSource("appstart")
        startActivity(HomeComposeNavigationActivity.createIntent(this))
        if (animate) {
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_left)
        }
        // The extras come from the intent that launched the splash and are read before finish.
        handleNotification(this.intent.extras)
        finish()
    }

    private fun handleNotification(extras: Bundle?) {
        // Get notification, coachmark and promoted channel info
        if (extras != null && extras["type"] == "promote_channel") {
            val promoteChannel = extras.getString("promoteChannel")
            if (promoteChannel != null && extras.getString("coachmarkText") != null &&
                extras.getString("promoteChannel") != null &&
                extras.getString("coachmarkText") != null
            ) {
                NotificationUtil.trackNotificationChannelPromoReceived(promoteChannel)
            }
        }
    }

    /**
     * Returns whether Play Services showed an error dialog. Cancelling that dialog shows the same
     * toast and finishes, just as a cancelled result does in onActivityResult.
     */
    override fun showErrorDialog(resultCode: Int): Boolean {
        val dialogFragment = GooglePlayServicesUtil.showErrorDialogFragment(
            resultCode, this, null, GPS_REQUEST_CODE
        ) { 
            Timber.w("The Google Play Services must be installed!")
            Toast.makeText(applicationContext, R.string.gps_mandatory_message, Toast.LENGTH_LONG)
                .show()
            finish()
        }
        return dialogFragment
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter?.setRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun trackMobileCarrier() {
        TrackEvent.create("trackMobileCarrier").build().fire(this)
    }

    companion object {
        private const val STATUS_BAR_COLOR = -16757325

        @JvmStatic
        val GPS_REQUEST_CODE = 1

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, SplashActivity::class.java)
        }
    }
}

/**
 * Runs the callback once the view has a size. It runs at once if both dimensions are already
 * positive, and otherwise on the first pre-draw pass where the measured height is non-zero.
 */
fun View.whenMeasured(callback: () -> Unit) {
    // Best-effort shortcuts, return early if logically possible
    if (measuredWidth > 0 && measuredHeight > 0) {
        callback()
        return
    }

    // If the width or height are currently zero, then it's likely the view hasn't been
    // measured. Set a window-level OnPreDrawListener to remove itself and run our callback
    // once we get measured / inflated
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The observer is read again here because the one used for registering may no longer
            // be alive, and removing a listener from a dead observer throws.
            val viewTreeObserver = viewTreeObserver
            if (measuredHeight == 0) return true
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnPreDrawListener(this)
            }
            callback()
            // Returning true lets every frame draw, including those passed over while the height
            // was still zero.
            return true
        }
    })
}
