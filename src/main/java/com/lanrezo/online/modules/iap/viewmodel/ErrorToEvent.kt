/*
 * Logs any stream error and replaces it with a LimitedAccess event.
 */
package com.lanrezo.online.modules.iap.viewmodel

import rx.functions.Func1

import timber.log.Timber

internal object ErrorToEvent : Func1<Throwable, IAPEvent> {
    override fun call(error: Throwable): IAPEvent {
        Timber.e(error)
        return IAPEvent.LimitedAccess
    }
}
