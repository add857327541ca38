@file:JvmName("ArticleNewsletterViewModelKt")

package com.lanrezo.online.presentation.article.viewmodel

/*
 * convenience fun for the latest state so that the caller doesn't themselves have to do nullity checks
 * */
fun NewsletterComponentState.toggleMessage(): String =
    component.let { content ->
        when (state) {
            // A logged-out state shows no toggle text even when content is set.
            NewsletterState.LoggedOut -> ""
            NewsletterState.Unsubscribed -> content?.unsubscribedState ?: ""
            NewsletterState.Subscribed -> content?.subscribedState ?: ""
            NewsletterState.Completed -> content?.successState ?: ""
        }
    }
