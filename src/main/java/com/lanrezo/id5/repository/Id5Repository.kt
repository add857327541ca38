/*
 * Repository contract: a non-suspending bidding-data fetch plus a sync operation.
 */
package com.lanrezo.id5.repository

import com.lanrezo.id5.domain.entity.Id5BiddingData

interface Id5Repository {
    fun fetchId5(): Id5BiddingData
    fun sync()
}
