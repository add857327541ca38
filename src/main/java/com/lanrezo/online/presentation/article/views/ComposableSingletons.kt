/*
 * Renders design-time previews of the newsletter composable, one view per state, for the IDE's
 * Compose preview tooling. Each of the two preview functions builds one NewsletterContent and
 * passes it to several NewsletterComposable calls stacked in a Column, each paired with a
 * different NewsletterState. Together they cover LoggedOut, Unsubscribed, Subscribed and
 * Completed, plus Unsubscribed with the error flag set.
 */
package com.lanrezo.online.presentation.article.views

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.presentation.article.viewmodel.NewsletterComponentState
import com.lanrezo.online.presentation.article.viewmodel.NewsletterState
import com.lanrezo.online.repository.api.pojo.article.NewsletterContent
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Sample content of the newsletter component in each of its states.
 */
@Preview
@Composable
private fun NewsletterStatesPreview() {
        // The eight strings are positional, so they fill NewsletterContent's constructor
        // parameters in declaration order, and reordering them would put text in the wrong slots.
        val newsletterContent = NewsletterContent(
            "Royals news",
            "Subscribe to our channel",
            "You are already subscribed to this newsletter",
            "Add to your newsletters",
            "Thank you for signing up",
            "news",
            "mol_femail",
            "Check our Privacy policy"
        )
        // Each view gets its own MutableStateFlow that nothing updates, and no-op actions, so
        // every view stays fixed in its starting state.
        Column {
            // All three views share the same content and Color.Blue, so any visible difference
            // between them comes only from the NewsletterState.
            NewsletterComposable(
                color = Color.Blue,
                stateFlow = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.LoggedOut
                    )
                ),
            )

            NewsletterComposable(
                color = Color.Blue,
                stateFlow = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.Unsubscribed
                    )
                ),
            )

            NewsletterComposable(
                color = Color.Blue,
                stateFlow = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.Subscribed
                    )
                ),
            )
        }
}

/**
 * Covers the cases the first preview leaves out, the Completed state and the error flag, so no
 * single preview grows too tall.
 */
@Preview
@Composable
private fun NewsletterCompletedAndErrorPreview() {
        // Matches the first preview's content except for the shorter second string, which shows
        // how the view lays out a short label.
        val newsletterContent = NewsletterContent(
            "Royals news",
            "Subscribe",
            "You are already subscribed to this newsletter",
            "Add to your newsletters",
            "Thank you for signing up",
            "news",
            "mol_femail",
            "Check our Privacy policy"
        )
        Column {
            NewsletterComposable(
                color = Color.Blue,
                stateFlow = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.Completed
                    )
                ),
            )

            // This is the only view in either preview with error set, and it pairs that flag with
            // the Unsubscribed state.
            NewsletterComposable(
                color = Color.Blue,
                stateFlow = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.Unsubscribed,
                        error = true
                    )
                ),
            )
        }
}
