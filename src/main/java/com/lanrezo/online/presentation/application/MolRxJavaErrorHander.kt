package com.lanrezo.online.presentation.application

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * RxJava's global error handler. Errors that a stream can no longer deliver (its subscriber is
 * disposed) are reported instead of crashing the app.
 */
class MolRxJavaErrorHander : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        if (throwable !is UndeliverableException) {
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, throwable)
            return
        }
        val error = throwable.cause ?: throwable
        Timber.e(error, "RxJava undeliverable error")
    }
}
