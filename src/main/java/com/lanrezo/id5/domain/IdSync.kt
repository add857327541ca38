/*
 * Use case that triggers a repository sync, looking the repository up on each call.
 */
package com.lanrezo.id5.domain

import com.lanrezo.id5.dependency.Id5DependencyResolver

class IdSync(
    val dependencyResolver: Id5DependencyResolver
) {
    fun execute() {
        dependencyResolver.id5Repository.sync()
    }
}
