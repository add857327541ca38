/*
 * Pushes the alias properties that the DAO reports as stale to the identify API, with one request
 * per alias. publish takes each non-empty list from stalePropertyAliases and runs it through
 * aliasTransformer. The transformer wraps each API result in Either, so a failed request becomes a
 * Left instead of an error. Successful aliases are written back as published, and failures other
 * than IOException go to the error reporter.
 */
package com.welredor.android.identify

import arrow.core.Either
import com.welredor.android.common.log
import com.welredor.android.common.mapToWelredorException
import com.welredor.android.common.model.RequestError
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.identify.api.IdentifyApi
import com.welredor.android.identify.api.model.SetPropertiesBody
import com.welredor.android.identify.api.model.SetPropertiesResponse
import com.welredor.android.identify.db.AliasDao
import com.welredor.android.identify.db.model.AliasEntity
import com.welredor.android.logging.Logger
import com.squareup.moshi.JsonAdapter
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import java.io.IOException

class AliasPropertiesPublisher(
    private val api: IdentifyApi,
    private val errorAdapter: JsonAdapter<RequestError>,
    private val dao: AliasDao,
    private val errorReporter: ErrorReporter,
    private val logger: Logger
) {

    /**
     * ignoreElements discards the emitted results, so the work lies in the side effects inside
     * aliasTransformer.
     */
    internal fun publish(): Completable =
        dao
            .stalePropertyAliases()
            .filter { it.isNotEmpty() }
            .log(logger, "Attempting to publish alias properties")
            .flatMap { aliases ->
                Flowable.fromIterable(aliases).compose(aliasTransformer)
            }
            .ignoreElements()

    /**
     * onErrorReturn turns a failure into a Left before doOnSuccess, so one failing alias does not
     * end the flatMap for the others.
     */
    private val aliasTransformer =
        FlowableTransformer<AliasEntity, Either<Throwable, SetPropertiesResponse>> { flowable ->
            flowable.flatMap { aliasEntity ->
                api
                    .setProperties(aliasEntity.welredorId, SetPropertiesBody(aliasEntity.properties))
                    .map<Either<Throwable, SetPropertiesResponse>> { Either.Right(it) }
                    .onErrorReturn { Either.Left(it.mapToWelredorException(errorAdapter)) }
                    .doOnSuccess {
                        when (it) {
                            is Either.Right -> {
                                val (setPropertiesResponse) = it
                                // Stores a copy flagged published = true, with every other field
                                // unchanged.
                                dao.insertAliases(aliasEntity.copy(published = true))
                                logger.v { "Alias properties published: $setPropertiesResponse" }
                            }
                            is Either.Left -> {
                                val ex = it.value
                                // IOException failures are not reported, and the stored row is
                                // left as it was.
                                if (ex !is IOException) {
                                    errorReporter.report("Unable to publish alias properties: $aliasEntity", ex)
                                }
                            }
                        }
                    }
                    .toFlowable()
            }
        }
}
