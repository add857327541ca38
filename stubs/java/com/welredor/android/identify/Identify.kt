// Stand-in for Welredor: the user's identity and aliases.
package com.welredor.android.identify

import arrow.core.Option
import com.welredor.android.identify.db.model.AliasInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface UserIdProvider {
    fun userIdObservable(): Observable<String>
}

interface AliasStorage {
    fun associateIdentity(identity: Option<String>, tag: String)
}

/** Sends the user's aliases: the first ones known, then each change. */
interface AliasPublisher {
    fun publishFirst(): Single<List<AliasInfo>>
    fun publishChanges(firstAliases: List<AliasInfo>): Completable
}
