package com.lanrezo.online.presentation.premium

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewPremiumPurchaseSuccessBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.iap.PurchaseState
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.wrapInFullscreenDialog
import com.lanrezo.online.presentation.extensions.wrapInRoundedDialog
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.premium.fenteno.FentenoActionHandler
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.presentation.premium.fenteno.FentenoPresentationWrapper
import com.lanrezo.online.presentation.premium.fenteno.FentenoResult
import com.lanrezo.online.presentation.receiptsync.ReceiptSyncActivity
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import timber.log.Timber

class PaywallScreenRouter(
  val context: Context,
  private val viewModel: PremiumPaywallViewModel,
  private val fentenoPlacement: FentenoPlacement,
  private val referringPageType: String = "paidArticle",
  private val referringModule: String = "paywall",
  private val conversionEvent: String = "mailplusPaywallConversion"
) {

  private val screenRouter: ScreenRouter = ScreenRouterImpl.newInstance(
    context.activity
  )

  private var paywallDialog: Dialog? = null
  private var successDialog: AlertDialog? = null
  private var errorDialog: AlertDialog? = null
  /**
   * Read once at construction, so a later change to the flag does not affect this router.
   */
  private var fentenoEnabled = DependencyResolverImpl.instance.mvtManager.isFentenoEnabled

  fun onViewEvent(viewEvent: PremiumPaywallViewEvent) {
    Timber.d("Premium Inline View event $viewEvent")
    when (viewEvent) {
      PremiumPaywallViewEvent.ShowFullscreenPaywall -> {
        if (fentenoEnabled) {
          showFentenoPaywall()
        } else {
          showFullscreenPaywall()
        }
        // Marks the event as consumed so a later render of the same state does not open the
        // paywall a second time.
        viewModel.onEvent(PremiumPaywallEvent.ClearViewEvent(viewEvent))
      }
      is PremiumPaywallViewEvent.SubscriptionSuccess -> {
        // The paywall is closed before the success flow starts, so the success dialog is not
        // stacked over it.
        paywallDialog?.dismiss()

        // The native paywall has no Fenteno variant, so the variant is tracked as null.
        showPurchaseSuccess(
          activity = context.activity,
          transactionId = viewEvent.transactionId,
          trackingData = ConversionTrackingData(
            conversionEvent = conversionEvent,
            referringPageType = referringPageType,
            referringModule = referringModule,
            fentenoVariant = null
          )
        ) {
        }
        viewModel.onEvent(PremiumPaywallEvent.ClearViewEvent(viewEvent))
      }
      PremiumPaywallViewEvent.Settings -> {
        screenRouter.showProfile()
        viewModel.onEvent(PremiumPaywallEvent.ClearViewEvent(viewEvent))
      }
      is PremiumPaywallViewEvent.Terms -> {
        when (viewEvent.screen) {
          TermsScreen.TC -> screenRouter.showInCustomTab(
            viewModel.config?.termsUrl
          )
          TermsScreen.PrivacyPolicy -> screenRouter.showInCustomTab(
            context.getString(R.string.url_privacy)
          )
          TermsScreen.TermsOfUse -> screenRouter.showInCustomTab(
            context.getString(R.string.url_terms)
          )
        }
        viewModel.onEvent(PremiumPaywallEvent.ClearViewEvent(viewEvent))
      }
      PremiumPaywallViewEvent.StartMailPlusConnect -> {
        showRestorePurchase()
        viewModel.onEvent(PremiumPaywallEvent.ClearViewEvent(viewEvent))
      }
      else -> {
        // Other view events are not handled by the router
      }
    }
  }

  private fun showFentenoPaywall() {
    // Any paywall already showing is closed first, so paywallDialog refers to a single dialog.
    paywallDialog?.dismiss()
    val placement = fentenoPlacement.id
    FentenoPresentationWrapper.showPlacement(context, placementId = placement) {
      when (it) {
        FentenoResult.Cancel -> viewModel.onEvent(PremiumPaywallEvent.PurchaseCancelledAction)
        // Only Close removes the paywall dialog. Cancel just reports the cancellation and leaves
        // the placement on screen.
        FentenoResult.Close -> {
          viewModel.onEvent(PremiumPaywallEvent.PurchaseCancelledAction)
          paywallDialog?.dismiss()
        }
        is FentenoResult.Loaded -> {
          TrackEvent.create("mailplusPaywallLandingPage")
            .local("product_type", "mail plus")
            .local("fenteno_variant", it.fentenoVariant)
            .build().fire(context)

          // Keep the tracking data of the displayed variant for the action handler
          FentenoActionHandler.trackingData =
            ConversionTrackingData(
              conversionEvent = conversionEvent,
              referringModule = referringModule,
              referringPageType = referringPageType,
              fentenoVariant = it.fentenoVariant
            )
          // Tablets get a rounded dialog and phones get a fullscreen one, the same as the native
          // paywall.
          val dialog = if (it.view.resources.getBoolean(R.bool.isTablet)) {
            it.view.wrapInRoundedDialog()
          } else {
            it.view.wrapInFullscreenDialog()
          }
          dialog.show()
          paywallDialog = dialog
        }
        is FentenoResult.Error -> {
          // If the Fenteno placement fails, the in-app rich paywall is shown instead.
          showFullscreenPaywall()
        }
      }
    }
  }

  private fun showFullscreenPaywall() {
    paywallDialog?.dismiss()
    val view = PremiumPaywallRichView(context, viewModel)
    val dialog = if (view.resources.getBoolean(R.bool.isTablet)) {
      view.wrapInRoundedDialog()
    } else {
      view.wrapInFullscreenDialog()
    }
    // Activity resume tracking is paused while the paywall is up. It is turned back on by any
    // dismissal, including one triggered by success or error.
    ActivityTracker.trackActivityResumeEnabled = false
    dialog.setOnDismissListener {
      ActivityTracker.trackActivityResumeEnabled = true
    }
    view.callback = {
      when (it) {
        is PurchaseState.PurchaseError -> {
          // A purchase error is reported to the view model as a cancellation before the decline
          // dialog appears.
          view.viewModel.onEvent(PremiumPaywallEvent.PurchaseCancelledAction)
          showPurchaseErrorDialog(
            confirm = {
              dialog.dismiss()
            }
          )
        }
        PurchaseState.PurchaseSuccess -> dialog.dismiss()
        PurchaseState.PurchaseCancelled -> {
          view.viewModel.onEvent(PremiumPaywallEvent.PurchaseCancelledAction)
          Timber.d("Purchase state: $it")
        }
        else -> {
          // Other purchase states need no action
        }
      }
    }
    dialog.show()
    paywallDialog = dialog
  }

  private fun showRestorePurchase() {
    val view = RichViewRestorePurchase(context, "paywall restore purchase")
    val dialog = view.wrapInFullscreenDialog()
    view.onDismiss = {
      dialog.dismiss()
    }
    // Finishing a restore also closes the paywall underneath it. The restore dialog is closed
    // separately through onDismiss.
    view.onFinished = {
      paywallDialog?.dismiss()
    }
    dialog.show()
  }

  private fun showPurchaseErrorDialog(confirm: () -> Unit) {
    val decline = viewModel.config?.premium?.declineFlow
    // The errorDialog check stops repeated purchase errors from stacking dialogs. It is reset to
    // null only when the dialog is dismissed.
    if (decline != null && decline.enabled && errorDialog == null) {
      errorDialog = AlertDialog.Builder(context)
        .setTitle(decline.dialog.title)
        .setMessage(decline.dialog.message)
        .setPositiveButton(decline.dialog.confirm) { dialog, _ ->
          dialog.dismiss()
          // A temporary entitlement is saved only when the config grants at least one unlock day.
          if (decline.temporaryUnlockDays > 0) {
            viewModel.saveTemporaryEntitlement()
          }
          // The paywall itself closes on confirm only if the config asks for the landing to be
          // dismissed.
          if (decline.dialog.dismissLanding) {
            confirm()
          }
        }.setOnDismissListener {
          errorDialog = null
        }.show()
    }
  }

  companion object {

    fun showPurchaseSuccess(
      activity: AppCompatActivity,
      transactionId: String,
      trackingData: ConversionTrackingData,
      finished: () -> Unit = {}
    ) {

      val resolver = DependencyResolverImpl.instance
      // Without a cached premium config nothing happens, not even conversion tracking.
      val config = resolver.premiumConfigStore.getLatest() ?: return
      val registerBeforeIAP = resolver.globalSettings.registerBeforeIAP
      val registerAfterIAP = resolver.globalSettings.registerAfterIAP

      trackConversion(
        activity = activity,
        trackingData = trackingData,
        transactionId = transactionId
      )

      // The linking prompt replaces the success dialog only when subscriptions are available and
      // registerAfterIAP is set.
      if (resolver.applicationContext.resources
          .getBoolean(R.bool.isSubscriptionAvailable) && registerAfterIAP
      ) {
        showLinkingPrompt(activity) {
          finished()
        }
      } else {
        val dialogView = ViewPremiumPurchaseSuccessBinding.inflate(LayoutInflater.from(activity))
        dialogView.message.text = config.purchaseSuccess.message.fromHtml()

        val dialog = AlertDialog.Builder(activity)
          .setView(dialogView.root)
          .setPositiveButton(config.purchaseSuccess.confirm) { dialog, _ ->
            dialog.dismiss()
          }.setOnDismissListener {
            finished()
            // When registerBeforeIAP is set, closing the success dialog leads straight into
            // receipt sync with the ASR flow variant.
            if (registerBeforeIAP) {
              activity.startActivity(
                ReceiptSyncActivity.createIntent(
                  activity,
                  "mail_plus_content",
                  true,
                  true,
                  showFenteno = true,
                  flowVariant = "asr"
                )
              )
            }
          }.create()
        dialog.show()
        // The width is applied to the window after show(), and the height wraps the content.
        val window = dialog.window
        window?.setLayout(
          activity.resources.getDimensionPixelSize((R.dimen.premium_success_dialog_width)),
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
      }
    }

    private fun trackConversion(
      activity: AppCompatActivity,
      trackingData: ConversionTrackingData,
      transactionId: String
    ) {
      TrackEvent.create(trackingData.conversionEvent)
        .local(
          "referringPageType",
          trackingData.referringPageType
        )
        .local(
          "referringModule",
          trackingData.referringModule
        )
        .local("paywall_transaction_id", transactionId)
        .local("product_type", "mail plus")
        .local(
          "fenteno_variant",
          trackingData.fentenoVariant
        )
        .build().fire(activity.applicationContext)
    }

    private fun showLinkingPrompt(context: Context, finished: () -> Unit = {}) {
      // Users who are already logged in skip the prompt: finished runs first, then linking starts
      // automatically.
      if (DependencyResolverImpl.instance.profileStore.isLoggedIn) {
        finished()
        startLinkingFlow(context, true)
      } else {
        // ASR
        TrackEvent.create("accountLinkPrompt")
          .local("product_type", "mail plus")
          .local("flow_variant", "asr")
          .build().fire(context)

        val prompt = ComposeView(context)
        val dialog = prompt.wrapInFullscreenDialog()

        // A ComposeView placed in a dialog window has no lifecycle or saved-state owner of its
        // own, so the activity's owners are attached before setContent.
        prompt.setViewTreeLifecycleOwner(context.activity)
        prompt.setViewTreeSavedStateRegistryOwner(context.activity)
        prompt.setContent {
          PremiumLinkingPromptComposable(
            cancel = dialog::cancel,
            action = {
              dialog.dismiss()
              startLinkingFlow(context, auto = false)
            }
          )
        }

        dialog.setOnCancelListener {
          dialog.cancel()
        }
        // Cancel and Link both end in dismissal, so finished runs exactly once per prompt.
        dialog.setOnDismissListener {
          finished()
        }
        dialog.show()
      }
    }

    fun startLinkingFlow(context: Context, auto: Boolean) {
      // A click is tracked only for user-initiated linking. Automatic linking goes out with the
      // "automatic" flow variant.
      if (!auto) {
        // ASR
        TrackEvent.create("accountLinkClick")
          .local("product_type", "mail plus")
          .local("flow_variant", "asr")
          .build().fire(context)
      }

      val intent = ReceiptSyncActivity.createIntent(
        context.applicationContext,
        "mail_plus_content",
        showSuccess = true,
        showAccountSettings = true,
        showFenteno = true,
        flowVariant = if (auto) "automatic" else "asr"
      )
      // The activity is started from the application context, which is not an activity, so it
      // needs FLAG_ACTIVITY_NEW_TASK.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.applicationContext.startActivity(intent)
    }
  }
}

fun PaywallScreenRouter.render(state: PremiumPaywallState) {
  when (state) {
    is PremiumPaywallState.StartingView -> onViewEvent(state.screenEvent)
    is PremiumPaywallState.Subscribing -> {
      onViewEvent(PremiumPaywallViewEvent.StartPurchase)
    }
    is PremiumPaywallState.Ready -> {
      // NOP
    }
    else -> {
      // NOP
    }
  }
}
