/*
 * Exposes toolbar state as a BehaviorRelay of Boolean, which replays its latest value to new
 * subscribers, plus a subscribe method that returns the Disposable that ends it.
 */
package com.lanrezo.online.presentation.interfaces

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.Disposable

interface IsToolbarObserver {
    val toolbarSubject: BehaviorRelay<Boolean>
    fun subscribeToolbar(action: (Boolean) -> Unit): Disposable
}
