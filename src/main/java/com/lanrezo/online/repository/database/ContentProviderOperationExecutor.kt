/*
 * Queues ContentProviderOperations in memory and, on execute, hands them to
 * ContentResolver.applyBatch against one authority. Callers add operations, may check batchSize,
 * and then call execute, which empties the queue so the same executor can build the next batch.
 */
package com.lanrezo.online.repository.database

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.OperationApplicationException
import android.os.RemoteException
import timber.log.Timber

/**
 * Collects content provider operations and applies them as one batch when execute is called.
 */
class ContentProviderOperationExecutor(
    private val resolver: ContentResolver?,
    private val authority: String?
) {
    private val batchOperationList: ArrayList<ContentProviderOperation>

    /**
     * A null resolver or authority is rejected here, and the non-null assertions in execute rely
     * on this check.
     */
    init {
        batchOperationList = ArrayList()
        if (resolver == null || authority == null) {
            throw IllegalStateException(
                "Some parameter is missing:  resolver = " + resolver
                        + " authority = " + authority
            )
        }
        Timber.d("ContentProviderOperationExecutor created!")
    }

    fun addOperation(op: ContentProviderOperation?) {
        if (op == null) {
            Timber.w("Tried to add a null operation. Skip it.")
        } else {
            batchOperationList.add(op)
        }
    }

    fun batchSize(): Int {
        return batchOperationList.size
    }

    fun execute() {
        // An empty batch returns before applyBatch, so the provider is not called.
        if (batchSize() == 0) {
            Timber.d("No operation available!")
            return
        }
        try {
            resolver!!.applyBatch(authority!!, batchOperationList)
            Timber.d("Batch applied")
        } catch (e: RemoteException) {
            Timber.e(e, "Error Executing Command ")
        } catch (e: OperationApplicationException) {
            Timber.e(e, "Error Executing Command ")
        }
        // The list is also cleared after a failure, so failed operations are dropped rather than
        // retried on the next execute.
        batchOperationList.clear()
    }
}
