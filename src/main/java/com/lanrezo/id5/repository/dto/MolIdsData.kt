package com.lanrezo.id5.repository.dto

/**
 * The app's own id, with the ID5 id when one is stored.
 */
data class MolIdsData(
    val inMobId: MolIdData,
    val id5Id: MolIdData?
)
