package com.syritia.adplayermp.storage

/**
 * Batch performer interface: allows user to make changes to
 * the storage, then batch-apply them.
 */
interface PersistentStorageBatchPerformer : EditablePersistentStorage {
    /**
     * Applies pending changes.
     */
    fun apply()
}
