/*
 * Supplies shared behaviour for the app's activities: it applies a saved font scale before the
 * base context is attached, makes the window draw behind a transparent status bar, pads the root
 * view for cutouts and navigation bars, and fetches remote config on create. Theme and brightness
 * managers are resumed and paused with the activity, and a Compose floating button is added on
 * resume and removed on pause. Toolbar visibility flows through a BehaviorRelay that subclasses
 * post to and subscribe on. A full-screen overlay, while present, takes the back press and reports
 * ad refresh as paused.
 */
package com.lanrezo.online.presentation.base.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.account.MolLoginActivity
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.article.SingleArticleActivity
import com.lanrezo.online.presentation.base.ThreadView
import com.lanrezo.online.presentation.comment.ArticleCommentsComposeActivity
import com.lanrezo.online.presentation.displayoptions.managers.BrightnessManager
import com.lanrezo.online.presentation.gallerycompose.GalleryComposeActivity
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity
import com.lanrezo.online.presentation.interfaces.IsToolbarObserver
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.mediahub.video.VideoActivity
import com.lanrezo.online.presentation.utils.DisplayOptionsUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ToolbarUtil
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import kotlin.math.max
import timber.log.Timber

/**
 * Open so that screens extend it. It meets IsToolbarObserver through toolbarSubject and
 * subscribeToolbar, and MolAdView.IsAdRefreshPaused through isAdRefreshPaused.
 */
open class BaseActivity :
    AppCompatActivity(),
    IsToolbarObserver,
    MolAdView.IsAdRefreshPaused {

    companion object {
        const val DISPLAY_OPTIONS_ACTIVE = "DISPLAY_OPTIONS_ACTIVE"
        /**
         * Bundle key under which onSaveInstanceState stores mIsSwitchingTheme and
         * setupWindowAnimations reads it back.
         */
        private const val SWITCHING_THEME = "SWITCHING_THEME"
    }

    /**
     * Assigned in onCreate from ViewModelProvider, so it is scoped to this activity and kept
     * across configuration changes. Reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playerViewModel: MediaPlayerViewModel
        protected set

    /**
     * Forwards the picture-in-picture state to the player. If the change arrives while the
     * lifecycle is only CREATED, the media item is stopped and cleared, and the task is finished
     * and removed.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        playerViewModel.setPipMode(isInPictureInPictureMode)
        when {
            lifecycle.currentState == Lifecycle.State.CREATED -> {
                playerViewModel.stopAndClearMediaItem()
                finishAndRemoveTask()
            }

            lifecycle.currentState != Lifecycle.State.STARTED -> {
            }
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    /**
     * Taken from the shared instance at construction, so it is usable before onCreate runs.
     */
    val dependencyResolver: DependencyResolverImpl = DependencyResolverImpl.getInstance()

    protected lateinit var mBrightnessManager: BrightnessManager

    protected lateinit var mThemeUtils: MOLThemeUtils

    /**
     * Set by setIsSwitchingTheme and saved in onSaveInstanceState. It is reset to false once
     * setupWindowAnimations has read it back.
     */
    private var mIsSwitchingTheme: Boolean = false

    private val mNetworkSubscription: Disposable = Disposables.empty()

    /**
     * Created on the first showConsentIfNeeded call and reused by later calls.
     */
    protected var molCmp: MOLCmp? = null

    /**
     * Returns -1 unless a subclass overrides it. The value is passed to MOLThemeUtils in onCreate.
     */
    @MOLThemeUtils.ThemeStyle
    open fun getThemeStyle(): Int = -1

    protected var mDisplayOptionsDialog: Dialog? = null

    protected var mSnackBar: Snackbar? = null

    protected var mToolbarSubscription: Disposable = Disposables.empty()

    /**
     * Starts with true, so a new subscriber receives a show value at once.
     * subscribeToolbarObserver reassigns it from toolbarSubject, which returns this same relay
     * unless a subclass overrides it.
     */
    protected var mToolbarSubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(true)

    private var mThreadsView: ThreadView? = null

    private var fullScreenOverlay: View? = null

    private var fullScreenOverlayCloseAction: Action? = null

    /**
     * isTablet and isLandscape are set only in onCreate, from resource booleans.
     */
    var isTablet: Boolean = false
        private set
    var isLandscape: Boolean = false
        private set
    /**
     * Written by the root view's insets listener registered in onCreate. It is null until the
     * first insets dispatch.
     */
    var windowInsets: WindowInsetsCompat? = null

    /**
     * False only for HomeComposeNavigationActivity, where the filter in subscribeToolbar then
     * drops every value.
     */
    private val toolbarHidingEnabled: Boolean
        get() {
            return when (this) {
                is HomeComposeNavigationActivity -> false

                else -> true
            }
        }

    /**
     * The android.R.id.content frame, which is also where addContentView places views.
     */
    fun getRootView(): ViewGroup = findViewById(android.R.id.content)

    fun getToolbar(): Toolbar = findViewById(R.id.toolbar)

    /**
     * Copies the incoming configuration and, when SharedPrefsManager has a positive
     * onboardingScale, uses it as the font scale. For example, 1.3 makes sp-sized text 30% larger
     * in this activity, while 0 or a negative value leaves the system scale.
     */
    override fun attachBaseContext(newBase: Context?) {
        val config = Configuration(newBase?.resources?.configuration)

        val sharedPrefsManager = newBase?.let { SharedPrefsManager.newInstance(it) }
        sharedPrefsManager?.onboardingScale?.takeIf { it > 0 }?.let { customFontSize ->
            config.fontScale = customFontSize
        }
        // Applied before super.attachBaseContext so the override is in place before any resources
        // are created; ContextThemeWrapper rejects it once resources exist.
        applyOverrideConfiguration(config)
        super.attachBaseContext(newBase)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // These steps run before super.onCreate, while setupStatusBar runs after it.
        dependencyResolver.initImageLoader()
        mBrightnessManager = BrightnessManager(window)
        mThemeUtils = MOLThemeUtils(this, getThemeStyle())
        // Keeps the theme repository in step with whether the active theme is dark.
        dependencyResolver.themeRepository.toggleTheme(MOLThemeUtils.isActiveThemeDark())

        setupNavigationBar()

        super.onCreate(savedInstanceState)

        setupStatusBar()

        playerViewModel =
            ViewModelProvider(this).get(MediaPlayerViewModel::class.java)

        isTablet = resources.getBoolean(R.bool.isTablet)
        isLandscape = resources.getBoolean(R.bool.isLandscape)

        setupWindowAnimations(savedInstanceState)

        // On API 30 and above, pads the root on each side by the larger of the cutout and
        // navigation-bar insets. For example, a left cutout of 80 and a left nav bar of 0 give 80.
        // Top and bottom stay 0, so content still runs under the status bar. Insets are returned
        // unconsumed.
        getRootView().setOnApplyWindowInsetsListener { _, insets ->
            windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val displayCutout = insets.getInsets(WindowInsets.Type.displayCutout())
                val navigationBar = insets.getInsets(WindowInsets.Type.navigationBars())
                val left = max(displayCutout.left, navigationBar.left)
                val right = max(displayCutout.right, navigationBar.right)
                getRootView().setPadding(left, 0, right, 0)
            }
            insets
        }

        // The outcome is only logged. Because the listener is bound to this activity, it is
        // removed when the activity stops.
        Firebase.remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    Timber.w("Firebase Config params updated: ${task.result}")
                } else {
                    Timber.w("Firebase Config params updated: failed ${task.exception?.message}")
                }
            }
    }

    /**
     * The callback runs inside MOLCmp's completion, before the debug log. The lambda given to the
     * constructor does nothing.
     */
    fun showConsentIfNeeded(callback: () -> Unit = {}) {
        if (molCmp == null) {
            molCmp = MOLCmp(this) {
            }
        }
        molCmp?.showConsentIfNeeded {
            callback()
            Timber.d("MOLCmp: completion")
        }
    }

    protected open fun setupNavigationBar() {
        // Lets content lay out as if the navigation bar were hidden. Subclasses may override this.
        getRootView().systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    protected open fun setupStatusBar() {
        val window = window
        setupFullscreenWindow(window)
    }

    /**
     * Dark status bar icons are set only when darkIcons is true and the active theme is not dark.
     * In the dark theme, icons stay light.
     */
    fun setStatusBarIconsDarkInLightMode(darkIcons: Boolean) {
        val isGoingDarkMode = MOLThemeUtils.getActiveTheme() == MOLThemeUtils.MolTheme.DARK
        WindowCompat.getInsetsController(
            window,
            window.decorView
        )
            .isAppearanceLightStatusBars = darkIcons && !isGoingDarkMode
    }

    /**
     * Searches from the decor view so the button is found in whichever frame holds it. Does
     * nothing when there is no button.
     */
    private fun removeFloatingButton() {
        val decor = window.decorView as ViewGroup
        decor.findViewById<ComposeView>(R.id.podcast_floating_button)?.let {
            (it.parent as ViewGroup).removeView(it)
        }
    }

    @SuppressLint("UnusedFlexibleCompose", "UnrememberedMutableState")
    private fun initFloatingButton() {
        // These screens never get the floating button.
        if (this is MolLoginActivity
            || this is VideoActivity
            || this is GalleryComposeActivity
            || this is HomeComposeNavigationActivity
            || this is ArticleCommentsComposeActivity
        ) return
        // Any earlier instance is removed first, so repeated resumes leave at most one view with
        // this id.
        removeFloatingButton()
        // Both flags are captured as plain values when the button is built and are passed to
        // FloatingButtonContent.
        val hasAdContainer = findViewById<View?>(R.id.ad_container) != null
        val isSingleArticleMode = this is SingleArticleActivity
        ComposeView(this).apply {
            setContent {
                FloatingButtonContent(
                    hasAdContainer = hasAdContainer,
                    isSingleArticleMode = isSingleArticleMode
                )
            }
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Anchors the button to the bottom-end corner of the content frame.
                gravity = Gravity.END or Gravity.BOTTOM
            }
            id = R.id.podcast_floating_button
            // In the content frame, which is attached before the decor's later children: edge-to-edge's
            // ProtectionLayout inserts a view at the decor's start while the decor attaches them, and
            // the last child added before the window was shown is then never attached.
            addContentView(this, layoutParams)
        }
    }

    private fun setupFullscreenWindow(window: Window) {
        // A transparent status bar plus LAYOUT_STABLE and LAYOUT_FULLSCREEN lets content draw
        // behind the status bar; the root insets listener pads only the sides.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        configStatusBarColor(window, Color.TRANSPARENT)

        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
    }

    protected fun configStatusBarColor(@ColorInt statusBarColor: Int) {
        configStatusBarColor(window, statusBarColor)
    }

    private fun configStatusBarColor(window: Window, @ColorInt statusBarColor: Int) {
        window.statusBarColor = statusBarColor
    }

    protected fun addThreadView() {
        // Reads a developer setting, and a null result counts as disabled.
        val threadsViewEnabled = dependencyResolver.settingStore.getUserDataSetting(Boolean::class.java, "developer_mode_threads_view", false)
        if (threadsViewEnabled != null && threadsViewEnabled) {
            // The view is added only once while the setting is enabled. When it is disabled, the
            // view is detached and the reference dropped.
            if (mThreadsView == null) {
                mThreadsView = ThreadView(this)
                addContentView(mThreadsView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
        } else {
            (mThreadsView?.parent as? ViewGroup)?.removeView(mThreadsView)
            mThreadsView = null
        }
    }

    private fun setupWindowAnimations(savedInstanceState: Bundle?) {
        // Only a restored state that marks a theme switch gets the toast-style window animation.
        // The flag is then cleared, so a later save carries it only if setIsSwitchingTheme is
        // called again.
        savedInstanceState?.let {
            mIsSwitchingTheme = it.getBoolean(SWITCHING_THEME, false)
            if (mIsSwitchingTheme) {
                window.setWindowAnimations(android.R.style.Animation_Toast)
            }
            mIsSwitchingTheme = false
        }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        mThemeUtils.resume(this)
        mBrightnessManager.resume(window)

        // whenever activity comes to foreground always make sure the toolbar is visible
        postToggleToolbarEvent(true)
        dependencyResolver.counters.refreshSession()
        // Rebuilds the options menu on every resume.
        supportInvalidateOptionsMenu()

        TrackEvent.create("onActivityResume")
            .build()
            .fire(this)

        // Paired with removeFloatingButton in onPause, so the button exists only between resume
        // and pause.
        initFloatingButton()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()

        mThemeUtils.pause()
        mBrightnessManager.pause()

        mNetworkSubscription.dispose()

        removeFloatingButton()

        TrackEvent.create("onActivityPause")
            .build()
            .fire(this)
    }

    @CallSuper
    override fun onDestroy() {
        // Releases the brightness manager, the toolbar subscription and any open display options
        // dialog before super.onDestroy. The finish event fires only when isFinishing is true, not
        // when the activity is recreated for a configuration change.
        mBrightnessManager.destroy()
        mToolbarSubscription.dispose()
        dismissDisplayOptions()

        if (isFinishing) {
            TrackEvent.create("onActivityFinish")
                .build()
                .fire(this)
        }
        super.onDestroy()
    }

    /**
     * The value is written in onSaveInstanceState and read by setupWindowAnimations in the
     * recreated instance.
     */
    fun setIsSwitchingTheme(isSwitching: Boolean) {
        mIsSwitchingTheme = isSwitching
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SWITCHING_THEME, mIsSwitchingTheme)
    }

    /**
     * The toolbar's up button finishes this activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns without a transaction when a fragment with that tag already exists, so a repeat call
     * neither replaces nor duplicates it. Otherwise replace drops whatever else is in the
     * container. commit is asynchronous and throws if state has already been saved.
     */
    protected fun showFragment(fragmentContainerId: Int, fragment: Fragment, fragmentTag: String) {
        // Checking if the fragment is already added or not
        val fragmentByTag = supportFragmentManager.findFragmentByTag(fragmentTag)

        if (fragmentByTag != null) {
            // Item already showing
            return
        }

        // Create and starting a new transaction
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        // Replace the fragment using the FragmentTransaction API
        transaction.replace(fragmentContainerId, fragment, fragmentTag)

        // Committing the transaction
        transaction.commit()
    }

    /**
     * Back first closes an overlay. Otherwise, a task-root activity whose player is in
     * picture-in-picture moves its task to the back instead of finishing.
     */
    override fun onBackPressed() {
        if (fullScreenOverlay != null) {
            removeFullScreenOverlay()
        } else {
            val uiState = playerViewModel.uiState.value
            if (isTaskRoot && uiState.isInPipMode) {
                moveTaskToBack(true)
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * The MENU key is consumed on key down only when an action bar exists, and onKeyUp then opens
     * its options menu. Without an action bar, both return false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return supportActionBar != null
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return if (this.supportActionBar != null) {
                supportActionBar?.openOptionsMenu()
                true
            } else {
                false
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override val toolbarSubject: BehaviorRelay<Boolean>
        get() = mToolbarSubject

    /**
     * distinctUntilChanged drops repeats, so true, true, false emits true then false. The filter
     * reads toolbarHidingEnabled for each item, and errors are only logged.
     */
    override fun subscribeToolbar(action: (Boolean) -> Unit): Disposable {
        return mToolbarSubject
            .distinctUntilChanged()
            .filter { toolbarHidingEnabled }
            .subscribe({ action(it) }, { Timber.e(it, "ToolbarSubject.onError()") })
    }

    open fun toggleToolBarVisibility(show: Boolean) {
        ToolbarUtil.createToggleToolbarAnimator(getToolbar(), show).start()
    }

    /**
     * Disposes the previous subscription first so that each toggle is applied once, not by several
     * subscribers.
     */
    protected fun subscribeToolbarObserver() {
        try {
            mToolbarSubscription.dispose()
            mToolbarSubject = toolbarSubject
            mToolbarSubscription = subscribeToolbar { show -> toggleToolBarVisibility(show) }
        } catch (e: ClassCastException) {
            throw ClassCastException(this.toString() + " must implement IsToolbarObserver")
        }
    }

    /**
     * Each subscriber sees the value only if it differs from the last one that subscriber
     * received.
     */
    protected fun postToggleToolbarEvent(show: Boolean) {
        mToolbarSubject.accept(show)
    }

    protected fun showDisplayOptions() {
        // The dismiss callback clears the field, so a dialog closed by the user leaves no stale
        // reference.
        mDisplayOptionsDialog = DisplayOptionsUtil.showDisplayOptions(this, { mDisplayOptionsDialog = null }, getToolbar())
    }

    protected fun dismissDisplayOptions() {
        mDisplayOptionsDialog?.dismiss()
        mDisplayOptionsDialog = null
    }

    /**
     * Holds only the latest view and close action. onBackPressed and isAdRefreshPaused both check
     * this field.
     */
    fun addFullScreenOverlay(view: View, close: Action?) {
        fullScreenOverlay = view
        fullScreenOverlayCloseAction = close

        addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Detaches and clears the view before running the close action. Any Exception from the action
     * is swallowed, and the action is cleared only if it ran without throwing.
     */
    fun removeFullScreenOverlay() {
        (fullScreenOverlay?.parent as? ViewGroup)?.removeView(fullScreenOverlay)
        fullScreenOverlay = null

        try {
            fullScreenOverlayCloseAction?.run()
            fullScreenOverlayCloseAction = null
        } catch (throwable: Exception) {
            // ensure no fatal error is thrown from this callback
        }
    }

    fun findFragmentByTag(tag: String?): Fragment? {
        return supportFragmentManager.findFragmentByTag(tag)
    }

    /**
     * Ad refresh counts as paused exactly while an overlay view is held.
     */
    override fun isAdRefreshPaused(): Boolean {
        return fullScreenOverlay != null
    }
}
