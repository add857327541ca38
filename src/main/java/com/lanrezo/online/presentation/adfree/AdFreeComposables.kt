package com.lanrezo.online.presentation.adfree

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.R
import com.lanrezo.online.domain.premium.data.AdFreePurchaseSuccess
import com.lanrezo.online.domain.premium.data.PromoDialogConfig
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.receiptsync.ReceiptSyncActivity

@Composable
public fun AdFreeDialog(dismiss: () -> Unit) {
    val context: Context = LocalContext.current
    // The ViewModel is scoped to the hosting activity, so its state outlives this composable. The
    // activity must be a ViewModelStoreOwner and a LifecycleOwner, or these casts throw
    // ClassCastException.
    val viewModel: AdFreePaywallViewModel =
        ViewModelProvider(context.activity as ViewModelStoreOwner).get(AdFreePaywallViewModel::class.java)
    var promoDialogConfigRemember by remember { mutableStateOf<PromoDialogConfig?>(null) }
    var loadingRemember by remember { mutableStateOf(false) }
    var purchaseSuccessRemember by remember { mutableStateOf<AdFreePurchaseSuccess?>(null) }
    // The Observer is remembered so each recomposition passes the same instance. LiveData ignores
    // a repeat observe call for an observer already registered with the same owner. The
    // subscription follows the activity lifecycle, not this composition.
    viewModel.state.observe(context.activity as LifecycleOwner, remember(context, viewModel) {
        Observer<AdFreePaywallState> { adFreePaywallState ->
            if (adFreePaywallState is AdFreePaywallState.Ready) {
                val promoDialog = adFreePaywallState.config.adFree.promoDialog
                loadingRemember = false
                promoDialogConfigRemember = promoDialog
            } else if (adFreePaywallState is AdFreePaywallState.LoggingIn) {
                loadingRemember = true
                AdFreeScreenRouter.login(context, "paywall", "ad free", "paywall restore purchase") { }
                // Ready is sent right after login starts so the state leaves LoggingIn. Otherwise
                // LiveData re-delivers the latest value to active observers and would start login
                // again.
                viewModel.onEvent(AdFreePaywallEvent.Ready, "ad free")
            } else if (adFreePaywallState is AdFreePaywallState.PurchaseLoggingIn) {
                loadingRemember = true
                // Only a cancelled login is reported back; any other result leaves the state at
                // Ready, which is set just below.
                AdFreeScreenRouter.login(context, "paywall", "ad free", "asr") { loginResult ->
                    if (loginResult == LoginResult.Cancel) {
                        viewModel.onEvent(AdFreePaywallEvent.Cancel, "ad free")
                    }
                }
                viewModel.onEvent(AdFreePaywallEvent.Ready, "ad free")
            } else if (adFreePaywallState is AdFreePaywallState.Purchasing) {
                TrackEvent.create("paywallPaymentPage").local("product_type", "ad free").build().fire(context)
                // The billing UI takes over from here, so the spinner is cleared straight after
                // launching it.
                viewModel.launchSubscriptionFlow(context.activity as Activity)
                loadingRemember = false
            } else if (adFreePaywallState is AdFreePaywallState.PurchaseSuccess) {
                loadingRemember = false
                // Clearing the promo config closes the paywall dialog, so only the confirmation
                // dialog is shown.
                promoDialogConfigRemember = null
                purchaseSuccessRemember = adFreePaywallState.config.adFree.purchaseSuccess
            }
        }
    })
    // Both buttons clear the confirmation and then start account linking. The privacy button first
    // opens the privacy settings.
    purchaseSuccessRemember?.let { success ->
        AdFreePurchaseConfirmationDialogue(
            success = success,
            dismiss = {
                purchaseSuccessRemember = null
                startAccountLinkingFlow(context)
            },
            privacyTap = {
                purchaseSuccessRemember = null
                MOLCmp(context.activity as Activity) { }.startPrivacySettings()
                startAccountLinkingFlow(context)
            }
        )
    }
    // This is copied to a local because a delegated var cannot be smart-cast after the null check.
    val promoDialogConfig = promoDialogConfigRemember
    if (promoDialogConfig != null) {
        // Back press and outside taps are disabled and onDismissRequest does nothing, so the close
        // icon is the only way out. Turning off the platform default width lets the 350.dp cap in
        // AdFreeContent set the width.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                AdFreeContent(
                    topTitle = promoDialogConfig.topTitle,
                    mainTitle = promoDialogConfig.mainTitle,
                    adFreeBenefits = promoDialogConfig.adFreeCheckmarks,
                    adFreeExclusions = promoDialogConfig.adFreeExclusions,
                    trialText = promoDialogConfig.trialText,
                    buttonText = promoDialogConfig.ctaText,
                    terms = promoDialogConfig.terms,
                    onAdFreePurchaseClick = {
                        viewModel.onEvent(AdFreePaywallEvent.StartPurchaseFlow, "ad free")
                    },
                    dismiss = {
                        promoDialogConfigRemember = null
                        dismiss()
                    }
                )
                // The overlay is declared after the content inside the same Box, so it is drawn on
                // top of it.
                if (loadingRemember) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.6f)),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = Color.White)
                    }
                }
            }
        }
    }
}

private fun startAccountLinkingFlow(context: Context) {
    val intent = ReceiptSyncActivity.createIntent(
        context.applicationContext,
        "mail_essential",
        false,
        true,
        flowVariant = "asr"
    )
    // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, or Android
    // throws an AndroidRuntimeException.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.applicationContext.startActivity(intent)
}

@Composable
public fun AdFreeContent(
    topTitle: String,
    mainTitle: String,
    adFreeBenefits: List<String>,
    adFreeExclusions: List<String>,
    trialText: String,
    buttonText: String,
    terms: String,
    onAdFreePurchaseClick: () -> Unit,
    dismiss: () -> Unit
) {
    val localContext: Context = LocalContext.current
    val brush = Brush.horizontalGradient(listOf(Color(0xFF1E3264), Color(0xFF004DB3)))
    // Keyed on Unit, these impressions fire once each time the content enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        TrackEvent.create("paywallLandingPage").local("product_type", "ad free").build().fire(localContext)
        TrackEvent.create("adFreePromptImpression").local("product_type", "ad free").build().fire(localContext)
    }
    Column(
        modifier = Modifier
            .widthIn(max = 350.dp)
            .background(brush, RoundedCornerShape(20.dp))
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // clickable comes before padding, so the tappable area includes the padding around the
            // icon.
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "",
                modifier = Modifier
                    .clickable { dismiss() }
                    .padding(top = dimensionResource(R.dimen.grid_3), end = dimensionResource(R.dimen.grid_3))
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = topTitle,
                modifier = Modifier.padding(top = 40.dp),
                color = colorResource(R.color.TextNeutralWhite_light),
                fontSize = 20.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )
            Text(
                text = mainTitle,
                modifier = Modifier.padding(top = 24.dp, bottom = 24.dp),
                color = colorResource(R.color.TextNeutralWhite_light),
                fontSize = 34.sp,
                fontWeight = FontWeight.W700,
                fontFamily = interFontFamily
            )
            // Each benefit row gets 10.dp below it and each exclusion row 24.dp. An empty list
            // renders no rows.
            for (benefit in adFreeBenefits) {
                AdFreeCheckMarkRow(
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                    benefit,
                    R.drawable.ic_tick
                )
            }
            for (exclusion in adFreeExclusions) {
                AdFreeCheckMarkRow(
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                    exclusion,
                    R.drawable.ic_x_close
                )
            }
            Text(
                text = trialText,
                modifier = Modifier.padding(bottom = 24.dp),
                color = colorResource(R.color.TextNeutralWhite_light),
                fontSize = 20.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )
            // The arguments are, in order, the enabled container and content colours, then the
            // disabled ones, which are transparent.
            Button(
                onClick = onAdFreePurchaseClick,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonColors(
                    colorResource(R.color.BackgroundNeutralWhite_light),
                    colorResource(R.color.TextNeutralBlack_light),
                    Color.Transparent,
                    Color.Transparent
                ),
                contentPadding = PaddingValues()
            ) {
                Text(
                    text = buttonText,
                    color = colorResource(R.color.TextNeutralBlack_light),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily,
                    textAlign = TextAlign.Center
                )
            }
            Text(
                text = terms,
                modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
                color = colorResource(R.color.TextNeutralWhite_light),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily
            )
        }
    }
}

@Composable
public fun AdFreeCheckMarkRow(modifier: Modifier, text: String, icon: Int) {
    Row(modifier = modifier) {
        Image(painter = painterResource(icon), contentDescription = null)
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            color = colorResource(R.color.TextNeutralWhite_light),
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily
        )
    }
}

@Composable
public fun AdFreePurchaseConfirmationDialogue(
    success: AdFreePurchaseSuccess,
    dismiss: () -> Unit,
    privacyTap: () -> Unit
) {
    val localContext: Context = LocalContext.current
    // Keyed on Unit, the conversion event fires once per appearance of this dialog.
    LaunchedEffect(Unit) {
        TrackEvent.create("adfree_prompt_conversion").local("product_type", "ad free").build().fire(localContext)
    }
    // onDismissRequest uses the same callback as Close, so back press or an outside tap also
    // starts account linking.
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            TextButton(onClick = privacyTap) {
                Text("Privacy settings")
            }
        },
        dismissButton = {
            TextButton(onClick = dismiss) {
                Text("Close")
            }
        },
        title = {
            Text("Thank you")
        },
        text = {
            Column {
                // The caption is formatted as rich text but shown on a single line
                Text(
                    text = applyFormat(success.caption).toString().replace("\n", " "),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = interFontFamily
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.edit_privacy_settings),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = interFontFamily
                )
            }
        }
    )
}
