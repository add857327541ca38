/*
 * Error handler that logs a throwable at warning level and then swallows it.
 */
package com.lanrezo.online.modules.iap.viewmodel

import rx.functions.Action1

import timber.log.Timber

internal object LogWarningAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        Timber.w(throwable)
    }
}
