/*
 * Shows the ad-free paywall and the login view as fullscreen dialogs. startShopFront gets the
 * activity-scoped view model and calls showAdFree, while login builds an OALoginRichView. Both
 * turn off ActivityTracker resume tracking while their dialog is open and turn it back on in a
 * dismiss listener. Callbacks set on each view dismiss the dialog and, where there is a result,
 * pass it to the caller's lambda.
 */
package com.lanrezo.online.presentation.adfree

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.extensions.wrapInFullscreenDialog
import timber.log.Timber

class AdFreeScreenRouter(
	val context: Context,
	val viewModel: AdFreePaywallViewModel
) {

	companion object {
		fun startShopFront(context: Context, conversionTrackingEvent: String, purchaseStateUpdate: (AdFreeResult) -> Unit) {
			// An activity-scoped provider returns the same view model for every call within that
			// activity; this relies on getActivity yielding a ViewModelStoreOwner.
			val model = ViewModelProvider(context.getActivity() as ViewModelStoreOwner).get(AdFreePaywallViewModel::class.java)
			AdFreeScreenRouter(
				ContextThemeWrapper(context, R.style.MolTheme),
				model)
				.showAdFree(purchaseStateUpdate, conversionTrackingEvent)
		}

		fun login(context: Context, clickLocation: String, product: String? = null, flow: String? = null, email: String? = null, authenticatorResult: (Int, Intent?) -> Unit = { _, _ -> }, loginStateUpdate: (LoginResult) -> Unit) {
			val loginView = OALoginRichView(
				ContextThemeWrapper(context, R.style.MolTheme),
				clickLocation,
				product,
				flow,
				email,
				authenticatorResult
			)
			val login = loginView.wrapInFullscreenDialog()
			// The dismiss listener restores tracking however the dialog closes.
			ActivityTracker.trackActivityResumeEnabled = false
			login.setOnDismissListener { ActivityTracker.trackActivityResumeEnabled = true }
			// onDismiss closes the dialog without reporting, while onFinished closes it and
			// reports the login result.
			loginView.onDismiss = {
				login.dismiss()
			}
			loginView.onFinished = {
				login.dismiss()
				loginStateUpdate(it)
				Timber.d("onFinished $it")
			}
			login.show()
		}
	}

	private var paywallDialog: Dialog? = null

	fun showAdFree(purchaseStateUpdate: (AdFreeResult) -> Unit, conversionTrackingEvent: String) {
		// Any previous paywall from this router is closed first, so at most one is shown.
		paywallDialog?.dismiss()
		val adFreeRichView = AdFreePaywallRichView(context, viewModel, conversionTrackingEvent)
		val dialog = adFreeRichView.wrapInFullscreenDialog()
		ActivityTracker.trackActivityResumeEnabled = false
		dialog.setOnDismissListener { ActivityTracker.trackActivityResumeEnabled = true }
		// dismiss does not fire the cancel listener, so a reported result is never followed by an
		// extra Back.
		adFreeRichView.callback = {
			purchaseStateUpdate(it)
			dialog.dismiss()
		}
		adFreeRichView.dismiss = {
			dialog.dismiss()
		}
		// Only a cancel, such as back press, reports Back; the view's own dismiss path reports
		// nothing.
		dialog.setOnCancelListener {
			purchaseStateUpdate(AdFreeResult.Back)
		}
		dialog.show()
		paywallDialog = dialog
	}
}
