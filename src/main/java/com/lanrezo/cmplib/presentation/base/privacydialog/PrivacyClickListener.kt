/*
 * Privacy dialog click events; the dialog-loaded and policy events default to doing nothing.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

public interface PrivacyClickListener {
    public fun onVendorsClick()

    public fun onPrivacyDetailsClick()

    public fun onPrivacyDialogLoaded() {}

    public fun onPrivacyPolicyClick() {}
}
