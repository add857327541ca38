/*
 * Error callback that logs each throwable it receives through Timber at error level.
 */
package com.lanrezo.online.presentation.home

import timber.log.Timber

internal object ChannelNavigatorActivityOnCreate4 : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
