// Stand-in for Welredor: the stored aliases.
package com.welredor.android.identify.db

import com.welredor.android.identify.db.model.AliasEntity
import io.reactivex.Flowable

interface AliasDao {
    /** The aliases whose properties have not been sent since they changed. */
    fun stalePropertyAliases(): Flowable<List<AliasEntity>>
    fun insertAliases(vararg aliases: AliasEntity)
}
