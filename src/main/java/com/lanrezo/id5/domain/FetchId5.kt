/*
 * Use case that returns bidding data straight from the repository.
 */
package com.lanrezo.id5.domain

import com.lanrezo.id5.dependency.Id5DependencyResolver
import com.lanrezo.id5.domain.entity.Id5BiddingData
import com.lanrezo.id5.repository.Id5Repository

class FetchId5(
    val dependencyResolver: Id5DependencyResolver
) {
    /**
     * Read once at construction, so a later repository swap goes unseen.
     */
    private val id5Repository = dependencyResolver.id5Repository
    fun execute(): Id5BiddingData {
       return id5Repository.fetchId5()
    }
}
