/*
 * Inserts two Outbrain placeholder components into an article's component list in place, but only
 * when the resolver enables them.
 */
package com.lanrezo.online.repository

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.OutbrainComponent
import com.lanrezo.online.repository.api.pojo.article.RelatedComponent

open class WebRecommendationsModule(val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()) {

    open fun injectModule(articleText: MutableList<BaseComponent>) {
        if (dependencyResolver.isOutbrainEnabled) {
            val firstOutbrandComponent = OutbrainComponent(0)
            // A trailing RelatedComponent stays after the first slot, so [Text, Related] becomes
            // [Text, Outbrain(0), Related, Outbrain(1)]; an empty list becomes [Outbrain(0),
            // Outbrain(1)].
            val indexToInject = if (articleText.isNotEmpty() && articleText[articleText.size - 1] is RelatedComponent) {
                articleText.size - 1
            } else {
                articleText.size
            }
            articleText.add(indexToInject, firstOutbrandComponent)
            val secondOutbrandComponent = OutbrainComponent(1)
            articleText.add(articleText.size, secondOutbrandComponent)
        }
    }

}
