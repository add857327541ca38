// Stand-in for Welredor: the stored errors waiting to be reported.
package com.welredor.android.errorreporting.db

import com.welredor.android.errorreporting.db.model.ErrorEntity
import io.reactivex.Flowable
import java.util.Date

interface ErrorDao {
    fun reportError(error: ErrorEntity): Long
    fun deleteAllErrors()
    fun dropErrors(older: Date)
    fun setReported(id: Long)
    fun unpublishedErrors(): Flowable<List<ErrorEntity>>
    fun countErrors(since: Date): Flowable<Int>
}
