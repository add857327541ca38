/*
 * Shows a prompt to confirm an email address, with buttons to open the mail app, resend the
 * confirmation, open the help page or close. Its text comes from two places: setProperties fills
 * the email block from the bundle, and bind fills the captions and logo from a confirmation
 * config. The dismiss, resendTap and helpTap hooks let the host react to taps. Resending itself
 * goes through the activity-scoped EmailActivationViewModel.
 */
package com.lanrezo.online.presentation.account.registration

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lanrezo.online.R
import com.lanrezo.online.databinding.RichviewEmailActivationBinding
import com.lanrezo.online.domain.premium.data.ConnectAccountsEmailConfirmation
import com.lanrezo.online.presentation.account.viewmodel.EmailActivationViewModel
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.openEmailClient

class EmailActivationRichView(context: Context) : BaseRichView(context) {
    private lateinit var binding: RichviewEmailActivationBinding
    private lateinit var emailActivationViewModel: EmailActivationViewModel
    /**
     * These hooks default to no-ops until the host replaces them. resendTap and helpTap run before
     * the view's own handling of the same tap.
     */
    var dismiss: () -> Unit = { }
    var resendTap: () -> Unit = { }
    var helpTap: () -> Unit = { }

    init {
        inflateLayout(context)
    }

    override fun inflateLayout(context: Context) {
        binding = RichviewEmailActivationBinding.inflate(LayoutInflater.from(context), this, true)
        onFinishInflate()
    }

    override fun bindViews() {
        val activity: FragmentActivity = ContextUtil.getActivity(context)
        // The model is scoped to the activity, so other views and fragments in the same activity
        // share it.
        emailActivationViewModel = ViewModelProvider(activity).get(EmailActivationViewModel::class.java)

        binding.btnOpenMailbox.setOnClickListener { context.openEmailClient() }
        binding.btnResendEmail.setOnClickListener {
            resendTap()
            // The resent note is hidden first and shown again only from the view model's
            // completion callback. If the properties hold no user id, nothing is sent and the note
            // stays hidden.
            binding.tvEmailResent.visibility = GONE
            properties?.getString(ARG_USER_ID)?.let { userId ->
                emailActivationViewModel.resendEmail(userId) {
                    binding.tvEmailResent.visibility = VISIBLE
                }
            }
        }
        binding.btnHelp.setOnClickListener {
            helpTap()
            val activity = context.getActivity() as Activity
            ScreenRouterImpl(activity).showInCustomTab(resources.getString(R.string.url_mailplus_help_faq))
        }

        binding.close.setOnClickListener { dismiss() }
    }

    override fun setProperties(props: Bundle?) {
        super.setProperties(props)
        // A missing bundle or email leaves the block empty rather than null.
        binding.tvBlockEmail.text = props?.getString(ARG_EMAIL) ?: ""
    }

    /**
     * With no logo argument the MailPlus logo is used. The config strings are read as HTML, and
     * the description and block-text views are hidden.
     */
    fun bind(config: ConnectAccountsEmailConfirmation, logo: BrandLogo = BrandLogo.MailPlus) {
        val logoRes = when (logo) {
            BrandLogo.TheMail -> R.drawable.the_mail_logo
            BrandLogo.MailPlus -> R.drawable.mailplus_logo
        }
        binding.mailplusLogo.setImageResource(logoRes)
        binding.tvCaption.text = config.caption.fromHtml()
        binding.tvDescription.visibility = GONE
        binding.tvBlockCaption.text = config.blockCaption.fromHtml()
        binding.tvBlockDescription.text = config.description.fromHtml()
        binding.tvBlockText.visibility = GONE
    }

    companion object {
        const val ARG_EMAIL = "email"
        const val ARG_USER_ID = "userId"
    }
}
