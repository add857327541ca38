package com.lanrezo.online.presentation.base

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

abstract class BaseCoroutineScope(private val dispatchers: Dispatchers) : CoroutineScope {


    /**
     * A SupervisorJob means one failing child does not cancel its siblings or the scope. Only
     * destroy() cancels them all.
     */
    private val job: CompletableJob = SupervisorJob()

    // Errors are reported back on the main dispatcher through onCoroutineError
    override val coroutineContext: CoroutineContext
        get() = dispatchers.main + job + CoroutineExceptionHandler { _, throwable ->
            GlobalScope.launch(dispatchers.main) {
                onCoroutineError(throwable)
            }
        }




    /*** When any exception occurs inside one of the coroutines created by [background]/[main] this method is called. */
    protected open fun onCoroutineError(error: Throwable) {
        Timber.e(error)
    }

    /**
     * Inside a [main] block you can use this method to perform a background task and get it's result back on the main thread
     * Similiar to "AsyncTask"
     * @param block suspend action that returns some value
     * @return the value returned by [block]
     */
    suspend fun <T> io(block: suspend CoroutineScope.() -> T): T = withContext(dispatchers.io, block)

    /**
     * Performes a coroutine on the background (IO) thread.  Use this when you want the work done in the background and you don't care about the result
     * and it doesn't matter when it finishes (ex. saving records to the DB)
     */
    fun CoroutineScope.background(block: suspend CoroutineScope.() -> Unit) = launch(dispatchers.io, CoroutineStart.DEFAULT, block)

    /** Performes a coroutine on the main thread.  Use this when you need to update the UI. */
    fun CoroutineScope.main(block: suspend CoroutineScope.() -> Unit) = launch(this.coroutineContext, CoroutineStart.DEFAULT, block)

    /**
     * Cancels every coroutine launched in this scope. Anything launched here afterwards starts
     * already cancelled.
     */
    fun destroy() {
        job.cancel()
    }
}
