/*
 * Adds no behaviour; it passes the resolver, by default the shared instance, to the base module.
 */
package com.lanrezo.online.repository

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl

class WebRecommendationsModuleImpl(dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance())
    : WebRecommendationsModule(dependencyResolver)
