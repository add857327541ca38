/*
 * Stages of the newsletter component. Completed follows any successful request.
 */
package com.lanrezo.online.presentation.article.viewmodel

enum class NewsletterState {
    LoggedOut,
    Unsubscribed,
    Subscribed,
    Completed
}
