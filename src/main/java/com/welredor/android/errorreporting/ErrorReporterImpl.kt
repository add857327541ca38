/*
 * Records SDK errors into a local error table, subject to a rate quota taken from the SDK
 * configuration. `report` skips HTTP errors and nested calls, then zips the first user id, the
 * first configuration and the header text of the current script. It passes that triple to
 * `QuotaCheckFunction`, which counts the errors stored in the quota window, inserts a new row only
 * while under the limit, and drops the older rows. Subscription failures are only logged, so
 * reporting never throws back to the caller.
 */
package com.welredor.android.errorreporting

import android.annotation.SuppressLint
import arrow.core.getOrElse
import arrow.core.toOption
import com.welredor.android.common.UserAgentProvider
import com.welredor.android.config.ConfigProvider
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.engine.ScriptProvider
import com.welredor.android.errorreporting.db.ErrorDao
import com.welredor.android.errorreporting.db.model.ErrorEntity
import com.welredor.android.identify.UserIdProvider
import com.welredor.android.logging.Logger
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.text.Regex
import kotlin.text.RegexOption
import retrofit2.HttpException

internal class ErrorReporterImpl(
    private val configProvider: ConfigProvider,
    private val scriptProvider: ScriptProvider,
    private val errorDao: ErrorDao,
    private val userIdProvider: UserIdProvider,
    private val userAgentProvider: UserAgentProvider,
    private val manufacturer: String,
    private val osVersion: String,
    private val appId: String,
    private val appVersion: String,
    private val logger: Logger,
    private val currentTimeFunc: () -> Long
) : ErrorReporter {

    /**
     * True only while the body of `report` runs; it is set before the Rx chain is built and
     * cleared in `finally`.
     */
    private val reportingInProgress = AtomicBoolean()

    @SuppressLint("CheckResult")
    @Synchronized
    @Suppress("TooGenericExceptionCaught")
    override fun report(message: String, throwable: Throwable?) {
        // Reporting an error may itself cause another report; if a cycle occurs
        // just absorb the exception.

        if (throwable is HttpException) return

        // Because `report` is synchronized, other threads wait rather than reach this point, so a
        // set flag means a nested call on the same thread.
        if (reportingInProgress.get()) {
            logger.e(IllegalStateException("Loop detected")) {
                "Cycle detected when reporting error"
            }
            return
        }
        try {
            reportingInProgress.set(true)

            val userId = userIdProvider.userIdObservable().firstOrError()
            val config = configProvider.configuration.firstOrError()

            // Any failure in reading the script becomes an empty string, so the zip below still
            // emits and the error is still stored.
            val extractFirstHeaderLineFromScript = scriptProvider.script
                .firstOrError()
                .map(ScriptHeaderExtractor)
                .onErrorReturn(ErrorToEmptyString)

            // The zip emits once, after each of the three sources has given its first value; if
            // the user id or the configuration fails, the whole report is only logged.
            Singles.zip(
                userId,
                config,
                extractFirstHeaderLineFromScript
            ).flatMapCompletable(QuotaCheckFunction(message, throwable))
                .subscribeBy(
                    onError = {
                        logger.e(it) {
                            "Could not report error"
                        }
                    },
                    onComplete = {}
                )
        } catch (e: Throwable) {
            logger.e(e) {
                "Unhandled exception starting reporting error"
            }
        } finally {
            // Cleared even when setup throws, so later reports are not rejected as cycles.
            reportingInProgress.set(false)
        }
    }

    /**
     * Runs once per report with the zipped triple; the referrer field receives the script header
     * text, which may be empty.
     */
    private inner class QuotaCheckFunction(
        private val message: String,
        private val throwable: Throwable?
    ) : Function<Triple<String, SdkConfiguration, String>, CompletableSource> {

        override fun apply(t: Triple<String, SdkConfiguration, String>): CompletableSource {
            val (userId, config, script) = t

            // Check to see if we have breached the error quota defined by the config.
            // If we have not, then insert the error into the error table.
            // Regardless we always want to clean up old errors.
            val start = Date(currentTimeFunc().minus(config.errorQuotaPeriodInSeconds * 1000L))

            // With errorQuotaPeriodInSeconds = 3600, start is now minus 3,600,000 ms; with
            // errorQuotaLimit = 10, a count of 9 inserts a row and a count of 10 skips the insert.
            return errorDao.countErrors(start).firstOrError()
                .doOnSuccess { errorsSinceLastPeriod ->
                    if (errorsSinceLastPeriod < config.errorQuotaLimit) {
                        val userAgent = userAgentProvider.userAgent

                        // App and device details are stored in the domain and url columns.
                        val device = "$appId ($appVersion)"
                        val env = "$manufacturer ($osVersion)"
                        // The message is cut to 10240 characters, and the stack trace is null when
                        // no throwable was given.
                        errorDao.reportError(ErrorEntity(
                            time = Date(currentTimeFunc()),
                            published = false,
                            userId = userId,
                            domain = device,
                            url = env,
                            referrer = script,
                            errorMessage = message.take(10240),
                            stackTrace = throwable?.let { stackTraceToString(it) },
                            additionalDetails = "Android SDK v1.5.9 (34)",
                            userAgent = userAgent
                        ))
                    }

                    // Clean up any old data
                    errorDao.dropErrors(start)
                }
                .ignoreElement()
        }
    }

    /**
     * Captures the full `printStackTrace` output, including causes, as UTF-8 text.
     */
    private fun stackTraceToString(throwable: Throwable): String {
        val bytes = ByteArrayOutputStream()
        val ps = PrintStream(bytes)
        throwable.printStackTrace(ps)
        return bytes.toString("UTF-8")
    }

    /**
     * The regex has a single group, so the last group is the header text, cut to 100 characters.
     */
    private object LastGroupTruncator : (MatchResult) -> String {
        override fun invoke(value: MatchResult) = value.groupValues.last().take(MAX_EXTRACTED_HEADER_SIZE)
    }

    private object EmptyStringProvider : () -> String {
        override fun invoke() = ""
    }

    private object ScriptHeaderExtractor : Function<String, String> {
        override fun apply(script: String): String {
            return headerRegex.matchEntire(script)
                .toOption()
                .map(LastGroupTruncator)
                .getOrElse(EmptyStringProvider)
        }
    }

    private object ErrorToEmptyString : Function<Throwable, String> {
        override fun apply(t: Throwable) = ""
    }

    companion object {
        const val MAX_EXTRACTED_HEADER_SIZE = 100

        // Matches a script starting with a /*! ... */ header comment
        private val headerRegex = """/\*\! (.*?) \*/.*""".toRegex(setOf(RegexOption.DOT_MATCHES_ALL))
    }
}
