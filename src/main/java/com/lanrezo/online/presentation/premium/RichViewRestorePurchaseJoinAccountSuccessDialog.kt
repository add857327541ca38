/*
 * Shows the confirmation once a restore-purchase sign-in succeeds, reusing the template and
 * join-account content filled from a RestorePurchaseSuccessConfig. The template's description and
 * close button are hidden. The only way out is therefore the continue button, which sends Finish
 * to the RestorePurchaseViewModel shared through the hosting activity.
 */
package com.lanrezo.online.presentation.premium

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanrezo.online.databinding.DialogMailplusJoinAccountBinding
import com.lanrezo.online.databinding.DialogTemplateMailplusBinding
import com.lanrezo.online.domain.premium.data.RestorePurchaseSuccessConfig
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.getActivity
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("ViewConstructor")
class RichViewRestorePurchaseJoinAccountSuccessDialog(context: Context) : BaseRichView(context) {

	/**
	 * The context must resolve to an activity that is a ViewModelStoreOwner, or the cast throws
	 * during construction.
	 */
	private val viewModel: RestorePurchaseViewModel = ViewModelProvider(context.getActivity() as ViewModelStoreOwner).get(RestorePurchaseViewModel::class.java)

	private val onDetach = CompositeDisposable()

	private lateinit var binding: DialogTemplateMailplusBinding
	private lateinit var contentBinding: DialogMailplusJoinAccountBinding

	init {
		inflateLayout(context)
	}

	override fun inflateLayout(context: Context) {
		binding = DialogTemplateMailplusBinding.inflate(LayoutInflater.from(context), this, true)
		contentBinding = DialogMailplusJoinAccountBinding.inflate(LayoutInflater.from(context), binding.content, true)
		onFinishInflate()
	}

	override fun bindViews() {

		binding.tvDescription.isVisible = false
		binding.close.isVisible = false

		contentBinding.btnContinue.setOnClickListener {
			viewModel.inEvents.accept(RestorePurchaseEvent.Finish)
		}
	}

	fun setData(config: RestorePurchaseSuccessConfig) {
		// The description goes into the caption slot because tvDescription is hidden. Unlike the
		// join dialog, this text keeps its underlines and gets no link handler.
		binding.tvCaption.text = config.description.fromHtml()
		contentBinding.tvBodyText.text = config.body.fromHtml()
		contentBinding.btnContinue.text = config.signOnButton
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		onDetach.clear()
	}
}
