/*
 * Callbacks handed to each row holder for rejecting or accepting consent.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

public interface CMPCallbacks {
    public fun reject()

    public fun accept()
}
