package com.lanrezo.id5.repository.dto

/**
 * Body of the id sync call.
 */
data class MolIdSyncRequest(
    val ids: MolIdsData
)
