/*
 * Base RecyclerView holder for privacy dialog rows. Each holder connects a PrivacyMarkup and a
 * hyperlink movement method to the shared CMP settings callback, and passes privacy clicks on to
 * the hosting activity. The adapter sets userStatus on the holder before every call to bind, so
 * subclasses can read the current status inside bind.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.cmplib.CMPSettings
import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.model.CMPContent
import com.lanrezo.cmplib.presentation.extensions.getActivity
import com.lanrezo.cmplib.presentation.touchdecorator.InterceptHyperlink

public abstract class BindableViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val cmpSettings = CMPDependencyResolverImpl.getInstance().cmpSettings
    internal var userStatus: CMPUserStatus
    internal val markup = PrivacyMarkup(view.context)
    /**
     * A link tapped inside row text is passed as its raw URI to the settings action callback.
     */
    internal val movementMethod = InterceptHyperlink({ uri ->
        cmpSettings.actionCallback(view.context, uri)
    })

    /**
     * Each click first reports a fixed action name to the settings callback (onPrivacyDialogLoaded
     * skips this step). It then forwards the event to the activity behind the view's context, but
     * only if that activity implements PrivacyClickListener. If getActivity returns null, nothing
     * is forwarded.
     */
    internal val privacyClickListener = object : PrivacyClickListener {

        override fun onPrivacyDetailsClick() {
            cmpSettings.actionCallback(view.context, "settings_purposes")
            view.context.getActivity()?.let {
                if (it is PrivacyClickListener) {
                    it.onPrivacyDetailsClick()
                }
            }
        }

        override fun onVendorsClick() {
            cmpSettings.actionCallback(view.context, "settings_vendors")
            view.context.getActivity()?.let {
                if (it is PrivacyClickListener) {
                    it.onVendorsClick()
                }
            }
        }

        override fun onPrivacyDialogLoaded() {
            view.context.getActivity()?.let {
                if (it is PrivacyClickListener) {
                    it.onPrivacyDialogLoaded()
                }
            }
        }

        override fun onPrivacyPolicyClick() {
            cmpSettings.actionCallback(view.context, "policy")
            view.context.getActivity()?.let {
                if (it is PrivacyClickListener) {
                    it.onPrivacyPolicyClick()
                }
            }
        }
    }

    init {
        markup.privacyClickListener = privacyClickListener
        // This default status stays in place until the adapter overwrites it in onBindViewHolder.
        userStatus = CMPUserStatus()
    }

    public abstract fun bind(data: CMPContent)
}
