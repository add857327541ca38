/*
 * Shows the restore-purchase prompt that asks the user to sign in. It builds on a shared dialog
 * template, with its own content and footer inflated into it. setData fills the text from a
 * RestorePurchaseConfig, rendered from HTML with underlines removed. Continue and link taps become
 * events or calls on two view models taken from the hosting activity, and closing is left to
 * closeAction.
 */
package com.lanrezo.online.presentation.premium

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.databinding.DialogMailplusJoinAccountBinding
import com.lanrezo.online.databinding.DialogMailplusJoinAccountFooterBinding
import com.lanrezo.online.databinding.DialogTemplateMailplusBinding
import com.lanrezo.online.domain.premium.data.RestorePurchaseConfig
import com.lanrezo.online.presentation.article.views.stripUnderlines
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.getActivity
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("ViewConstructor")
class RichViewRestorePurchaseJoinAccountDialog(context: Context) : BaseRichView(context) {

	/**
	 * The context must resolve to an activity that is a ViewModelStoreOwner, otherwise this cast
	 * throws while the view is being constructed.
	 */
	private val viewModel: RestorePurchaseViewModel = ViewModelProvider(context.getActivity() as ViewModelStoreOwner).get(RestorePurchaseViewModel::class.java)
	private val paywallViewModel: PremiumPaywallViewModel = ViewModelProvider(context.getActivity() as ViewModelStoreOwner).get(PremiumPaywallViewModel::class.java)
	/**
	 * The caller assigns this to dismiss the dialog; the default does nothing, so the close button
	 * has no effect until it is set.
	 */
	var closeAction: () -> Unit = {}

	private val onDetach = CompositeDisposable()

	private lateinit var binding: DialogTemplateMailplusBinding
	private lateinit var contentBinding: DialogMailplusJoinAccountBinding
	private lateinit var footerBinding: DialogMailplusJoinAccountFooterBinding

	init {
		inflateLayout(context)
	}

	override fun inflateLayout(context: Context) {
		binding = DialogTemplateMailplusBinding.inflate(LayoutInflater.from(context), this, true)
		// Content and footer are inflated after the template because they attach to its content
		// and footerContainer views.
		contentBinding = DialogMailplusJoinAccountBinding.inflate(LayoutInflater.from(context), binding.content, true)
		footerBinding = DialogMailplusJoinAccountFooterBinding.inflate(LayoutInflater.from(context), binding.footerContainer, true)
		onFinishInflate()
	}

	override fun bindViews() {

		binding.tvCaption.isVisible = false

		contentBinding.btnContinue.setOnClickListener {
			viewModel.inEvents.accept(RestorePurchaseEvent.SignIn)
		}

		binding.close.setOnClickListener {
			closeAction.invoke()
		}
	}

	fun setData(config: RestorePurchaseConfig) {

		// The same handler serves description, body and footer. For the link "logout" it first
		// sends Finish, then, as for every link, tags the flow variant and opens the component
		// with that same link value.
		val linkHandler = ComponentLinkHandler {
			if (it == "logout") {
				viewModel.inEvents.accept(RestorePurchaseEvent.Finish)
			}
			TrackingContext.get().put("flow_variant", "paywall restore purchase")
			paywallViewModel.openComponent(it)
		}

		binding.tvDescription.text = config.description.fromHtml().stripUnderlines()
		binding.tvDescription.movementMethod = linkHandler

		contentBinding.tvBodyText.text = config.body.fromHtml().stripUnderlines()
		contentBinding.tvBodyText.movementMethod = linkHandler

		contentBinding.btnContinue.text = config.signOnButton

		footerBinding.tvFooterText.text = config.footer.fromHtml().stripUnderlines()
		footerBinding.tvFooterText.movementMethod = linkHandler
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		onDetach.clear()
	}
}
