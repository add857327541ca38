/*
 * Shows a consent dialog built from the ConsentDialogViewData that create stores in the argument
 * bundle. If the attaching context implements PrivacyClickListener, it gets the loaded and
 * details-click callbacks. onViewCreated reads the arguments, then bindView wires the links, the
 * alignment and background taps, then setData fills the texts through PrivacyMarkup.
 * getAgreeIntent merges both agree buttons and background taps into one stream. It reads the
 * lateinit binding, so it works only after onCreateView.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.DialogFragment

import com.lanrezo.cmplib.databinding.LayoutPrivacyDialogViewBinding
import com.lanrezo.cmplib.presentation.privacy.settings.ConsentDialogViewData
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class PrivacyDialogFragment : DialogFragment() {

    companion object {

        @JvmField
        var TAG = "PrivacyDialogFragment"

        private const val bundleData = "privacy_dialog_data"

        @JvmStatic
        fun create(data: ConsentDialogViewData): DialogFragment {
            val fragment = PrivacyDialogFragment()
            val bundle = Bundle()
            // The data travels as a Serializable argument, so it is restored with the fragment's
            // arguments when the fragment is recreated.
            bundle.putSerializable(bundleData, data)
            fragment.arguments = bundle

            return fragment
        }
    }

    private val mBackgroundClickRelay = PublishRelay.create<Any>()
    private lateinit var binding: LayoutPrivacyDialogViewBinding
    private var privacyClickListener: PrivacyClickListener? = null

    private var mPrivacyMarkup = PrivacyMarkup(context)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the context does not implement the listener, every listener call below is a silent
        // no-op.
        if (context is PrivacyClickListener) {
            privacyClickListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutPrivacyDialogViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the arguments are missing, nothing is bound, but the loaded callback below still
        // fires.
        arguments?.getSerializable(bundleData)?.let {
            val viewData: ConsentDialogViewData = it as ConsentDialogViewData

            bindView(view, viewData)
            // setData must run after bindView because it uses the PrivacyMarkup instance that
            // bindView creates.
            setData(viewData)
        }

        privacyClickListener?.onPrivacyDialogLoaded()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The dialog window spans the full width and is only as tall as its content.
            setLayout(MATCH_PARENT, WRAP_CONTENT)
        }
    }

    /**
     * Each subscriber gets clicks from both agree buttons plus background taps. A background tap
     * only reaches the relay when background interaction is allowed.
     */
    fun getAgreeIntent(): Observable<Any> {
        return Observable.merge(
            RxView.clicks(binding.btnAgree),
            RxView.clicks(binding.btnCcpaAgree),
            mBackgroundClickRelay
        )
    }

    private fun bindView(
        view: View,
        viewData: ConsentDialogViewData,
    ) {
        // A link movement method makes links in the processed markup clickable inside these
        // TextViews and buttons.
        val linkMovementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacyTitle.movementMethod = linkMovementMethod
        binding.tvPrivacyDescription.movementMethod = linkMovementMethod
        binding.btnAgree.movementMethod = linkMovementMethod
        binding.tvPrivacy.movementMethod = linkMovementMethod
        binding.btnCcpaAgree.movementMethod = linkMovementMethod
        binding.btnCcpaMoreInfo.movementMethod = linkMovementMethod
        binding.btnPrivacySettings.setOnClickListener { privacyClickListener?.onPrivacyDetailsClick() }
        binding.btnCcpaMoreInfo.setOnClickListener { privacyClickListener?.onPrivacyDetailsClick() }

        // This is recreated once the fragment is attached, so it gets a context, and the listener
        // is handed to it before setData processes any text.
        mPrivacyMarkup = PrivacyMarkup(context)
        mPrivacyMarkup.setPrivacyClickListener(privacyClickListener)

        // For example, "bottom" maps to Gravity.BOTTOM, while a null consentDialog or any unknown
        // value maps to CENTER.
        val alignment = when (viewData.consentDialog?.alignment) {
            "bottom" -> Gravity.BOTTOM
            "top" -> Gravity.TOP
            else -> Gravity.CENTER
        }
        binding.alignmentContainer.gravity = alignment
        // A null or false flag falls through to the pulse branch.
        when (viewData.consentDialog?.allowBackgroundInteraction) {
            true -> view.setOnClickListener {
                // Pushing into the relay makes a background tap count as agreement through
                // getAgreeIntent.
                mBackgroundClickRelay.accept(true)
            }
            // Background taps pulse the dialog instead of dismissing it
            else -> view.setOnClickListener {
                // The container scales up to 105% and back, so it pulses and then returns to its
                // normal size.
                ObjectAnimator.ofPropertyValuesHolder(
                    binding.alignmentContainer,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 1f)
                ).apply {
                    interpolator = DecelerateInterpolator()
                }.start()
            }
        }

        binding.alignmentContainer.visibility = View.VISIBLE
    }

    private fun setData(viewData: ConsentDialogViewData) {
        // If both flags are true, both button rows show; if neither is true, both rows are hidden.
        binding.gdprButtons.visibility =
            if (viewData.consentVersion.isGdpr) View.VISIBLE else View.GONE
        binding.ccpaButtons.visibility =
            if (viewData.consentVersion.isCcpa) View.VISIBLE else View.GONE
        viewData.consentDialog?.let {
            binding.tvPrivacyTitle.text = mPrivacyMarkup.process(it.title)
            binding.tvPrivacyDescription.text = mPrivacyMarkup.process(it.description)
            binding.btnAgree.text = mPrivacyMarkup.process(it.agree)
            binding.btnPrivacySettings.text = mPrivacyMarkup.process(it.privacySettings)
            binding.tvPrivacy.text = mPrivacyMarkup.process(it.privacyLink)
            // The CCPA buttons reuse the GDPR agree and privacySettings strings.
            binding.btnCcpaAgree.text = mPrivacyMarkup.process(it.agree)
            binding.btnCcpaMoreInfo.text = mPrivacyMarkup.process(it.privacySettings)
        }
    }
}
