package com.lanrezo.online.presentation.base.presenter

import com.lanrezo.online.presentation.interfaces.IView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Base class, determine what should be done each presenter
 */
abstract class Presenter<T : IView> {


    private val intentSubscriptions = mutableListOf<Disposable>()


    abstract fun attachView(view: T)
    abstract fun detachView()


    /**
     * Sends the emission of the given Observable through the returning observable, also subscribing to it internally.
     *
     * @return The returning Observable will emit all the events of the given Observable.
     */
    protected fun <I> intent(intent: Observable<I>): Observable<I> {

        val throwableConsumer: (Throwable) -> Unit = { it ->
            Timber.e(it, "Presenter - intent() ")
        }

        // Callers get the relay, not the source. A relay never emits terminal events, so a source
        // error is only logged here and never reaches downstream subscribers.
        val relay = PublishRelay.create<I>()

        val disposable = intent
                .subscribe(relay,
                           { err ->
                               throwableConsumer.invoke(err)
                           }


                )

        // Kept so reset() can dispose this internal subscription.
        intentSubscriptions.add(disposable)
        return relay
    }


    /**
     * Unsubscribes each subscription from any subscription internally made when calling [intent] and clears
     * the subscription list.
     */
    protected fun reset() {
        unsubscribeIntentSubscriptions()
        intentSubscriptions.clear()
    }

    /**
     * Disposes every subscription but keeps the list entries. reset() also clears them.
     */
    protected fun unsubscribeIntentSubscriptions() {
        for (i in intentSubscriptions.indices) {
            intentSubscriptions[i].dispose()
        }
    }


}
