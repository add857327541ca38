/*
 * Uploads stored errors to the error API while the device has connectivity. publish turns the
 * connectivity status into a connected flag, drops repeated values and switches to an upload
 * stream, which is cancelled whenever the flag changes. The upload reads unpublished errors from
 * the DAO, skips empty lists and reports each error in turn. Successful reports and client-error
 * failures are marked reported, and all other failures are swallowed.
 */
package com.welredor.android.errorreporting

import android.database.sqlite.SQLiteBlobTooBigException
import com.welredor.android.common.isClientError
import com.welredor.android.common.log
import com.welredor.android.errorreporting.api.ErrorApi
import com.welredor.android.errorreporting.api.model.ReportErrorBody
import com.welredor.android.errorreporting.db.ErrorDao
import com.welredor.android.errorreporting.db.model.ErrorEntity
import com.welredor.android.logging.Logger
import com.welredor.android.network.NetworkConnectivityProvider
import com.welredor.android.network.NetworkErrorHandler
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import retrofit2.HttpException

internal class ErrorPublisher(
    private val api: ErrorApi,
    private val dao: ErrorDao,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger
) {

    /**
     * Concurrency 1 makes each list finish reporting before the next one starts, and
     * onBackpressureLatest keeps only the newest list while one is being reported.
     */
    private fun publishUnpublishedErrors(): Completable =
        dao.unpublishedErrors()
            .doOnError {
                if (it is SQLiteBlobTooBigException) {
                    // When a row is too large to read, every stored error is deleted, and the
                    // skipper below then ends the stream without an error.
                    dao.deleteAllErrors()
                }
            }
            .onErrorResumeNext(BlobTooBigErrorSkipper)
            .onBackpressureLatest()
            .filter(NonEmptyErrorListFilter)
            .log(logger, "Attempting to publish errors")
            .flatMapCompletable({ errors -> Observable.fromIterable(errors).flatMapCompletable { reportError(it) } }, false, 1)

    /**
     * The returned Completable always completes, because onErrorComplete swallows failures; server
     * and network failures leave the row unreported for a later attempt.
     */
    private fun reportError(error: ErrorEntity): Completable =
        api.reportError(error.toReportErrorBody())
            .toSingleDefault(true)
            .compose(networkErrorHandler.retryWhenConnected())
            .ignoreElement()
            .doOnError { throwable ->
                // Client errors will not succeed on retry, so mark them as reported
                if (throwable is HttpException && throwable.code().isClientError()) {
                    dao.setReported(error.id)
                }
            }.doOnComplete {
                dao.setReported(error.id)
            }.onErrorComplete()

    private fun ErrorEntity.toReportErrorBody() =
        ReportErrorBody(
            userId = userId,
            domain = domain,
            url = url,
            referrer = referrer,
            errorMessage = errorMessage,
            errorStacktrace = stackTrace,
            additionalDetails = additionalDetails,
            userAgent = userAgent
        )

    internal fun publish() =
        networkConnectivityProvider.observable
            .map(ConnectedStatusMapper)
            .distinctUntilChanged()
            .switchMapCompletable {
                // Completable.never() keeps the switch idle while disconnected; a later true
                // replaces it and starts publishing, and a later false cancels an upload in
                // progress.
                when (it) {
                    false -> Completable.never()
                    true -> publishUnpublishedErrors()
                }
            }

    /**
     * A blob-too-big read failure becomes an empty, completed stream, and any other throwable is
     * passed on as an error.
     */
    private object BlobTooBigErrorSkipper : Function<Throwable, Flowable<List<ErrorEntity>>> {
        override fun apply(t: Throwable): Flowable<List<ErrorEntity>> =
            if (t is SQLiteBlobTooBigException) {
                Flowable.empty()
            } else {
                Flowable.error(t)
            }
    }

    private object NonEmptyErrorListFilter : Predicate<List<ErrorEntity>> {
        override fun test(it: List<ErrorEntity>) = it.isNotEmpty()
    }

    /**
     * Every status other than NOT_CONNECTED counts as connected.
     */
    private object ConnectedStatusMapper : Function<NetworkConnectivityProvider.Status, Boolean> {
        override fun apply(it: NetworkConnectivityProvider.Status) =
            it != NetworkConnectivityProvider.Status.NOT_CONNECTED
    }
}
