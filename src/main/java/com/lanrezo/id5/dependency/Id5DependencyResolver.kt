/*
 * Service locator that the library's domain classes receive: one object that exposes the config,
 * network APIs, storage, repository, user agent and the coroutine scope they share.
 */
package com.lanrezo.id5.dependency

import com.lanrezo.id5.domain.entity.Id5ConfigEntity
import com.lanrezo.id5.repository.Id5Api
import com.lanrezo.id5.repository.Id5Repository
import com.lanrezo.id5.repository.Id5Storage
import com.lanrezo.id5.repository.MolIdSyncApi
import kotlinx.coroutines.CoroutineScope

interface Id5DependencyResolver {
    val id5Config: Id5ConfigEntity
    val id5Api: Id5Api
    val molIdSyncApi: MolIdSyncApi
    val id5Storage: Id5Storage
    val id5Repository: Id5Repository
    val userAgent: String
    val scope: CoroutineScope
}
