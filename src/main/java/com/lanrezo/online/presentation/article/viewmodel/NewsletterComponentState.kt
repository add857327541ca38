/*
 * Immutable snapshot of the newsletter component. The defaults describe a logged-out component
 * with no content and all flags cleared.
 */
package com.lanrezo.online.presentation.article.viewmodel

import com.lanrezo.online.repository.api.pojo.article.NewsletterContent

data class NewsletterComponentState(
    val component: NewsletterContent? = null,
    val state: NewsletterState = NewsletterState.LoggedOut,
    val emailValue: String = "",
    val started: Boolean = false,
    val updating: Boolean = false,
    val error: Boolean = false,
)
