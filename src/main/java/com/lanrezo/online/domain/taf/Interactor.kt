/*
 * Declares a one-method contract whose results arrive as an RxJava Observable.
 */
package com.lanrezo.online.domain.taf

import io.reactivex.Observable

interface Interactor<T> {
    fun execute(): Observable<T>
}
