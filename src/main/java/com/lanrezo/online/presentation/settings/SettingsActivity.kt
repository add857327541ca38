/*
 * Hosts the settings screens in one activity, pushing fragments and views into
 * android.R.id.widget_frame through a ModuleLayoutInjector that is built in onCreate before
 * anything else uses it. On tablets the window is narrowed to channel_width and pinned to the
 * right edge, so it shows as a side panel. Every PrivacyContract query is forwarded to the
 * presenter of the fragment tagged PrivacySettingsFragment.TAG, which must be attached when these
 * are called. On phones a page-view event fires once, 200 ms after resume; mTrackFired guards it,
 * is restored from saved state and is cleared by startActivity. Registration callbacks show rich
 * views as rounded dialogs or alert dialogs.
 */
package com.lanrezo.online.presentation.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.model.PrivacySettings
import com.lanrezo.cmplib.presentation.interfaces.CMPCloseControlCallback
import com.lanrezo.cmplib.presentation.interfaces.CMPModuleCallback
import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacySettingsFragment
import com.lanrezo.online.R
import com.lanrezo.online.presentation.account.controller.RegistrationController
import com.lanrezo.online.presentation.account.registration.EmailActivationRichView
import com.lanrezo.online.presentation.account.registration.MolInHouseRegistrationRichView
import com.lanrezo.online.presentation.account.registration.UseOAEmailRichView
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.dialog.CustomAlertDialog
import com.lanrezo.online.presentation.extensions.wrapInRoundedDialog
import com.lanrezo.online.presentation.interfaces.CloseControlCallback
import com.lanrezo.online.presentation.interfaces.ModuleCallback
import com.lanrezo.online.presentation.settings.fragments.SettingsFragment
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ModuleLayoutInjector
import com.jakewharton.rxrelay2.PublishRelay

/**
 * Fragment tag under which showError adds its alert dialog.
 */
private const val ALERT_DIALOG_TAG = "com.lanrezo.online.accounts.tag.ALERT_DIALOG_TAG"
/**
 * Bundle key that onSaveInstanceState always writes as true, so a recreated activity skips the
 * page-view tracking.
 */
private const val KEY_STATE_TRACK_FIRED = "key_state_track_fired"

/**
 * Settings activity (slide panel on tablet)
 */
class SettingsActivity : BaseActivity(), ModuleCallback, CMPModuleCallback, CloseControlCallback, CMPCloseControlCallback, RegistrationController, PrivacyContract.PrivacyView {

	/**
	 * Assigned by ensureModuleInjector in onCreate; back presses, results and module callbacks all
	 * go through it, so it must be built before any of them run.
	 */
	private lateinit var mModuleInjector: ModuleLayoutInjector
	/**
	 * True once the page view was tracked for this visit; trackSettingsView sets it only on
	 * phones.
	 */
	private var mTrackFired = false
	private val handler: Handler = Handler(Looper.getMainLooper())
	/**
	 * A single Runnable instance, so that removeCallbacks in onPause cancels exactly the pending
	 * post.
	 */
	private val trackingRunnable = Runnable(::trackSettingsView)

	override fun onCreate(savedInstanceState: Bundle?) {
		val isTablet = resources.getBoolean(R.bool.isTablet)
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_settings)
		ensureModuleInjector()

		// Only on a fresh start; after recreation the fragment manager restores the settings
		// fragment itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			mModuleInjector.injectFragment(
					android.R.id.widget_frame,
					SettingsFragment.newInstance(
							isTablet,
							SettingsFragment.AnimationResource(
									ModuleLayoutInjector.SLIDE_LEFT_ENTER, ModuleLayoutInjector.SLIDE_LEFT_EXIT,
									ModuleLayoutInjector.SLIDE_RIGHT_ENTER, ModuleLayoutInjector.SLIDE_RIGHT_EXIT
							)
					),
					"SETTINGS",
					isTablet
			)
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Runs here rather than in onCreate because updateViewLayout needs the decor view to be
		// attached to the window manager.
		if (resources.getBoolean(R.bool.isTablet)) {
			window.setWindowAnimations(0)
			val decorView = window.decorView
			(decorView.layoutParams as WindowManager.LayoutParams).apply {
				gravity = Gravity.RIGHT
				width = resources.getDimensionPixelSize(R.dimen.channel_width)
			}.also {
				windowManager.updateViewLayout(decorView, it)
			}
		}
	}

	@MOLThemeUtils.ThemeStyle
	override fun getThemeStyle(): Int = 1

	override val privacyData: PrivacySettings?
		get() {
			// The non-null cast means every privacy lookup throws if no fragment is registered
			// under this tag.
			val fragment = (this.findFragmentByTag(PrivacySettingsFragment.TAG) as PrivacySettingsFragment)
			return fragment.presenter.privacySettingsData
		}

	override fun initIsConsented(purpose: PartialConsentType, id: Int): Boolean {
		val fragment = (this.findFragmentByTag(PrivacySettingsFragment.TAG) as PrivacySettingsFragment)
		return fragment.presenter.isConsented(purpose, id)
	}

	override fun initPartialConsent(type: PartialConsentType, id: Int, consent: Boolean) {
		val fragment = (this.findFragmentByTag(PrivacySettingsFragment.TAG) as PrivacySettingsFragment)
		fragment.presenter.partialConsent(type, id, consent)
	}

	override fun onResume() {
		super.onResume()
		if (!mTrackFired) {
			// The 200 ms delay lets onPause cancel the event when the activity is left almost at
			// once.
			handler.postDelayed(trackingRunnable, 200)
		}
	}

	override fun onPause() {
		super.onPause()
		handler.removeCallbacks(trackingRunnable)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Written as true even when tracking never fired, so after recreation trackSettingsView is
		// not scheduled again.
		outState.putBoolean(KEY_STATE_TRACK_FIRED, true)
		super.onSaveInstanceState(outState)
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		mTrackFired = savedInstanceState.getBoolean(KEY_STATE_TRACK_FIRED)
	}

	/**
	 * Pops one injector level; when nothing is left the activity closes, otherwise the SETTINGS
	 * fragment has its onStart and onResume called by hand as it becomes visible again.
	 */
	override fun onBackPressed() {
		mModuleInjector.onBackPressed()
		if (mModuleInjector.backStackEntryCount == 0) {
			finish()
		} else {
			val fragment = supportFragmentManager.findFragmentByTag("SETTINGS")
			if (fragment != null) {
				fragment.onStart()
				fragment.onResume()
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Forwards results to the injected modules after the fragment manager has handled them.
		mModuleInjector.onActivityResult(requestCode, resultCode, data)
	}

	fun ensureModuleInjector() {
		// The close callback from getCloseControlAction is handed to the injector, so panel close
		// buttons use the same back-or-finish rule.
		mModuleInjector = ModuleLayoutInjector.Builder().setRootView(getRootView())
				.setContainerView(android.R.id.widget_frame)
				.setFragmentManager(supportFragmentManager)
				.setClosePanelCallback(getCloseControlAction())
				.build()
	}

	override fun moduleShowFragment(fragment: Fragment, fragmentTag: String) {
		mModuleInjector.injectFragment(android.R.id.widget_frame, fragment, fragmentTag)
	}

	override fun moduleShowView(clazz: Class<out View>, viewTag: String, props: Bundle) {
		mModuleInjector.injectView(android.R.id.widget_frame, clazz, viewTag, props)
	}

	fun showMolInHouseRegistration(args: Bundle?) {
		val bundle = args ?: Bundle()
		// These keys overwrite any with the same name, and a non-null args bundle is changed in
		// place.
		bundle.putBoolean("arg_toolbar", true)
		bundle.putString("arg_toolbar_title", this.getString(R.string.login_register_label))
		bundle.putInt("arg_toolbar_color", ColorUtil.getAttrColor(this.theme, R.attr.settingsToolbarColor))
		moduleShowView(MolInHouseRegistrationRichView::class.java, MolInHouseRegistrationRichView::class.java.simpleName, bundle)
	}

	override fun showEmailActivation(userId: String, email: String) {
		val view = EmailActivationRichView(this)
		val args = Bundle().apply {
			putString("userId", userId)
			putString("email", email)
		}
		view.setProperties(args)
		view.wrapInRoundedDialog().show()
	}

	override fun showOAEmailPrompt(action: () -> Unit) {
		UseOAEmailRichView(this).wrapInRoundedDialog().apply {
			setOnCancelListener {  }
		}.show()
	}

	override fun showError(title: String?, message: String?) {
		CustomAlertDialog.create(title, message).show(supportFragmentManager, ALERT_DIALOG_TAG)
	}

	/**
	 * Sets the result first and then pops twice; if the stack runs empty on the first pop, the
	 * activity finishes.
	 */
	override fun setAccountAuthenticatorResult(activityResult: Int, intent: Intent?) {
		this.setResult(activityResult, intent)
		//Close two views
		onBackPressed()
		onBackPressed()
	}

	override fun finish() {
		super.finish()
		// Zero resources remove the exit transition.
		overridePendingTransition(0, 0)
	}

	private fun trackSettingsView() {
		// Only phones track; on tablets mTrackFired stays false.
		if (!resources.getBoolean(R.bool.isTablet)) {
			mTrackFired = true
			// Reset Exit marker
			TrackingUtil.unsetExit(this, TRACKING_TAG)

			// Fire tracking
			TrackEvent.create("trackSettingsPage").build().fire(this)
			// Clears the last recorded content in the tracker once the event has fired.
			ActivityTracker.getInstance().resetLastContent()
		}
	}

	override fun startActivity(intent: Intent) {
		super.startActivity(intent)
		// Cleared after launching another screen, so returning here tracks the page again on
		// resume.
		mTrackFired = false
	}

	override fun getCloseControlAction(): View.OnClickListener {
		return View.OnClickListener {
			// On a tablet with stacked modules the close button steps back one level; in every
			// other case it returns RESULT_OK and closes.
			if (isTablet && mModuleInjector.backStackEntryCount > 0) {

				mModuleInjector.onBackPressed()
			} else {
				this@SettingsActivity.setResult(Activity.RESULT_OK)
				finish()
			}
		}
	}

	override val consentVersion: ConsentVersion
		get() {
			val fragment = (this.findFragmentByTag(PrivacySettingsFragment.TAG) as PrivacySettingsFragment)
			return fragment.presenter.consentVersion
		}

	override fun isLocked(type: PartialConsentType, id: Int): Boolean {
		val fragment = (this.findFragmentByTag(PrivacySettingsFragment.TAG) as PrivacySettingsFragment)
		return fragment.presenter.isLocked(type, id)
	}

	override val userStatus: CMPUserStatus
		get() {
			val fragment = (this.findFragmentByTag(PrivacySettingsFragment.TAG) as PrivacySettingsFragment)
			return fragment.presenter.userStatus
		}

	/**
	 * Hands out the presenter's relay itself, so subscribers receive the toggle changes that the
	 * presenter publishes.
	 */
	override fun toggleChangeRelay(): PublishRelay<Boolean> {
		val fragment = (this.findFragmentByTag(PrivacySettingsFragment.TAG) as PrivacySettingsFragment)
		return fragment.presenter.toggleChangeRelay()
	}


	companion object {

		const val TRACKING_TAG = "settings"

		@JvmStatic
		fun createIntent(context: Context): Intent {
			return Intent(context, SettingsActivity::class.java)
		}
	}
}
