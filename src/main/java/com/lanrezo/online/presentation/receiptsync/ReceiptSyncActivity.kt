/*
 * Runs the flow that links a purchase to an account and shows its outcome. onCreate gets a
 * ReceiptSyncViewModel scoped to this activity, observes its state with render and starts a sync
 * for the product id read from the intent. Each state is rendered: the progress flag toggles one
 * progress dialog, the signIn step opens login, an error code opens an error dialog, and finished
 * picks a success dialog, a Fenteno placement or closing. The nullable dialog fields are the
 * shared state: the show methods check or replace them so repeated renders don't stack dialogs,
 * and onDestroy dismisses whatever is still open.
 */
package com.lanrezo.online.presentation.receiptsync

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.domain.premium.data.AsrSuccessConfig
import com.lanrezo.online.presentation.adfree.AdFreeScreenRouter
import com.lanrezo.online.presentation.adfree.LoginResult
import com.lanrezo.online.presentation.application.tracking.TrackingEvents
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.extensions.wrapInFullscreenDialog
import com.lanrezo.online.presentation.extensions.wrapInRoundedDialog
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.presentation.premium.fenteno.FentenoPresentationWrapper
import com.lanrezo.online.presentation.premium.fenteno.FentenoResult
import com.lanrezo.online.presentation.utils.ScreenRouterImpl

class ReceiptSyncActivity : AppCompatActivity() {
    companion object {
        private const val KEY_PRODUCT_ID: String = "productId"
        private const val KEY_SHOW_SUCCESS = "showSuccess"
        private const val KEY_SHOW_SHOW_ACCOUNT_SETTINGS = "showAccountSettings"
        private const val KEY_SHOW_FENTENO = "showFenteno"
        private const val KEY_FLOW_VARIANT = "flowVariant"

        /**
         * Writes the extras that the lazy properties read back; showFenteno defaults to false, so
         * callers that omit it never reach the Fenteno placement.
         */
        fun createIntent(
            context: Context,
            productId: String,
            showSuccess: Boolean,
            showAccountSettings: Boolean,
            showFenteno: Boolean = false,
            flowVariant: String,
        ) = Intent(context, ReceiptSyncActivity::class.java).apply {
            putExtra(KEY_PRODUCT_ID, productId)
            putExtra(KEY_SHOW_SUCCESS, showSuccess)
            putExtra(KEY_SHOW_SHOW_ACCOUNT_SETTINGS, showAccountSettings)
            putExtra(KEY_SHOW_FENTENO, showFenteno)
            putExtra(KEY_FLOW_VARIANT, flowVariant)
        }
    }

    /**
     * The premium success and Fenteno path below only applies to this default product id.
     */
    private val productId by lazy { intent.getStringExtra(KEY_PRODUCT_ID) ?: "mail_plus_content" }
    /**
     * Read on first access from the launching intent; a missing extra means false.
     */
    private val showSuccess by lazy { intent.getBooleanExtra(KEY_SHOW_SUCCESS, false) }
    private val showAccountSettings by lazy { intent.getBooleanExtra(KEY_SHOW_SHOW_ACCOUNT_SETTINGS, false) }
    private val showFenteno by lazy { intent.getBooleanExtra(KEY_SHOW_FENTENO, false) }
    /**
     * Passed to login and tracking; falls back to "asr" when no variant extra was supplied.
     */
    private val flow by lazy { intent.getStringExtra(KEY_FLOW_VARIANT) ?: "asr" }
    /**
     * Each dialog field is null when that dialog is not showing, and the show methods use that as
     * their guard.
     */
    private var progressDialog: ProgressDialog? = null
    private var successDialog: Dialog? = null
    private var errorDialog: AlertDialog? = null
    private var fentenoDialog: Dialog? = null
    /**
     * Assigned in onCreate before observing, so render can always use it.
     */
    private lateinit var viewModel: ReceiptSyncViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (resources.getBoolean(R.bool.isSubscriptionAvailable).not()) {
            finish()
        }
        viewModel = ViewModelProvider(this)[ReceiptSyncViewModel::class.java]
        viewModel.state.observe(this, ::render)
        // Runs on every onCreate, including when the activity is recreated.
        viewModel.startSync(productId)
    }

    /**
     * May run many times with similar states, so each branch relies on the show methods being
     * no-ops while their dialog is already open.
     */
    private fun render(state: ReceiptSyncState) {
        if (state.progress) {
            showProgress()
        } else {
            hideProgress()
        }

        when (state.step) {
            ReceiptSyncStep.idle -> Unit
            // On a Success login result the same product is synced again; any other result hides
            // progress and closes the activity.
            ReceiptSyncStep.signIn ->
                AdFreeScreenRouter.login(this, "paywall", TrackingEvents.Paywall.productType(productId), flow) { result ->
                    if (result == LoginResult.Success) {
                        viewModel.startSync(productId)
                    } else {
                        hideProgress()
                        finish()
                    }
                }

            ReceiptSyncStep.sync -> Unit
        }

        // A second error while one dialog is open is ignored; dismissing that dialog finishes the
        // activity.
        state.errorCode?.also { errorCode -> showError(errorCode) }

        // Finished flow: if showSuccess is false, close. For other products, show the plain
        // success dialog. For the default product, show the rich dialog when there is a
        // successConfig. Without one, go to Fenteno only if showFenteno is set, or else
        // close.
        if (state.finished) {
            // Fires on every rendered state whose finished flag is set.
            trackCompleteEvent()
            if (showSuccess) {
                // For example, productId "other" with showSuccess true shows the plain
                // AlertDialog, whatever successConfig holds.
                if (productId == "mail_plus_content") {
                    val successConfig = state.successConfig
                    if (successConfig == null) {
                        if (showFenteno) {
                            startFenteno()
                        } else {
                            finish()
                        }
                    } else {
                        showPremiumSuccessDialog(successConfig)
                    }
                } else {
                    showSuccessDialog()
                }
            } else {
                finish()
            }
        }
    }

    /**
     * Event records the flow variant and the product type derived from productId.
     */
    private fun trackCompleteEvent() {
        TrackEvent.create("accountLinkComplete")
            .local("flow_variant", flow)
            .local("product_type", TrackingEvents.Paywall.productType(productId))
            .build()
            .fire(this)
    }


    private fun showSuccessDialog() {
        // Only one success dialog at a time, shared with the premium variant.
        if (successDialog != null) return

        successDialog = AlertDialog.Builder(this)
            .setTitle(R.string.receipt_success_dialog_title)
            .setMessage(R.string.receipt_success_dialog_message)
            .setPositiveButton(R.string.receipt_success_dialog_continue) { d, _ -> d.dismiss() }
            .setOnDismissListener {
                // Both the Continue button and back dismissal reach this listener, so either
                // closes the activity and clears the field.
                finish()
                successDialog = null
            }
            .show()
    }

    private fun showPremiumSuccessDialog(successConfig: AsrSuccessConfig) {
        if (successDialog != null) return
        // The rich view is bound to the config and wrapped in a rounded dialog; its dismiss and
        // action callbacks both just dismiss that dialog.
        val premiumLinkSuccessRichView = PremiumLinkSuccessRichView(this)
        premiumLinkSuccessRichView.bind(successConfig)
        val dialog = premiumLinkSuccessRichView.wrapInRoundedDialog()
        premiumLinkSuccessRichView.dismiss = {
            dialog.dismiss()
        }
        premiumLinkSuccessRichView.action = {
            dialog.dismiss()
        }

        // Cancelling is routed to dismiss so the dismiss listener's finish path runs.
        dialog.setOnCancelListener {
            dialog.dismiss()
        }

        dialog.setOnDismissListener {
            finish()
            successDialog = null
        }
        dialog.show()

        // Stored after show so the guard at the top blocks a second rich dialog.
        successDialog = dialog
    }

    private fun showError(errorCode: Int) {
        if (errorDialog != null) return

        // Only 401 gets its own message; any other code, for example NETWORK_ERROR (1), gets the
        // unknown-error message.
        val messageId =
            if (errorCode == 401) {
                R.string.receipt_error_401
            } else {
                R.string.receipt_error_unknown
            }

        errorDialog = AlertDialog.Builder(this)
            .setTitle(R.string.receipt_error_dialog_title)
            .setMessage(messageId)
            .apply {
                // The account settings button exists only when requested; it opens the profile
                // screen and then dismisses, which finishes this activity.
                if (showAccountSettings) {
                    setPositiveButton(R.string.receipt_error_dialog_account_settings) { d, _ ->
                        ScreenRouterImpl
                            .newInstance(this@ReceiptSyncActivity.activity)
                            .showProfile()
                        d.dismiss()
                    }
                }
            }
            .setNegativeButton(R.string.receipt_error_dialog_cancel) { d, _ -> d.dismiss() }
            .setOnDismissListener {
                finish()
                errorDialog = null
            }
            .show()
    }


    private fun startFenteno() {
        // Closes any earlier placement dialog before requesting a new one.
        fentenoDialog?.dismiss()
        FentenoPresentationWrapper.showPlacement(
            this,
            FentenoPlacement.PostSubLinking.id,
        ) { result ->
            when (result) {
                is FentenoResult.Error -> {
                    // A failed load closes the activity with no dialog.
                    finish()
                }

                is FentenoResult.Loaded -> {
                    val view = result.view
                    // The tablet resource flag chooses a rounded dialog on tablets and a
                    // fullscreen one elsewhere.
                    val dialog = if (view.resources.getBoolean(R.bool.isTablet)) {
                        view.wrapInRoundedDialog()
                    } else {
                        view.wrapInFullscreenDialog()
                    }
                    dialog.show()
                    // Kept so Cancel, Close and onDestroy can dismiss it.
                    fentenoDialog = dialog
                }

                // Cancel and Close both close the placement and finish the activity.
                FentenoResult.Cancel -> {
                    fentenoDialog?.dismiss()
                    finish()
                }

                FentenoResult.Close -> {
                    fentenoDialog?.dismiss()
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        // Dismisses every dialog still open so none outlives the activity; the success and error
        // dismiss listeners then run finish and clear their fields.
        hideProgress()
        successDialog?.dismiss()
        errorDialog?.dismiss()
        fentenoDialog?.dismiss()
        super.onDestroy()
    }

    private fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            // Message text is loaded through the dialog's own context.
            progressDialog?.setMessage(progressDialog?.context?.getString(R.string.progress_purchase_linking))
            progressDialog?.show()
        }
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
        // Reset to null so the next showProgress builds a fresh dialog.
        progressDialog = null
    }
}
