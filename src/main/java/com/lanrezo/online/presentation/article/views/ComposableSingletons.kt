package com.lanrezo.online.presentation.article.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lanrezo.online.presentation.article.viewmodel.NewsletterComponentState
import com.lanrezo.online.presentation.article.viewmodel.NewsletterState
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.repository.api.pojo.article.NewsletterContent
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Sample content of the newsletter component in each of its states.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ArticleItemNewsletterViewKt` {
    /**
     * The key matches the number in the property name and must be unique per lambda. Passing false
     * leaves it untracked, which suits a value held in a singleton that never changes.
     */
    internal val `lambda$_1329869039`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1329869039, false
    ) { composer: Composer, _: Int ->
        ArticleItemNewsletterViewLambda1(composer, 0)
    } as (Composer, Int) -> Unit

    /**
     * The RowScope receiver is ignored; only the label text is drawn.
     */
    internal val `lambda$_1547932474`: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-1547932474, false, @Composable { _: RowScope ->
            Text(
                fontFamily = interFontFamily,
                text = "Sign up",
                fontWeight = FontWeight.SemiBold,
                fontSize = 16.sp,
                lineHeight = 21.sp,
            )
        }) as (RowScope, Composer, Int) -> Unit

    internal val `lambda$_1465998604`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1465998604, false, @Composable {
        // One content object is shared by all three views, so only the state differs between them.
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
        // Each view gets its own MutableStateFlow that nothing updates, and a no-op action, so
        // every view stays fixed in its starting state.
        Column {
            NewsletterComposable(
                dominantColor = Color.Blue,
                newsletterComponentState = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.LoggedOut
                    )
                ),
                newsletterAction = {},
            )

            NewsletterComposable(
                dominantColor = Color.Blue,
                newsletterComponentState = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.Unsubscribed
                    )
                ),
                newsletterAction = {},
            )

            NewsletterComposable(
                dominantColor = Color.Blue,
                newsletterComponentState = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.Subscribed
                    )
                ),
                newsletterAction = {},
            )
        }
    }) as (Composer, Int) -> Unit

    internal val `lambda$_1907753099`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1907753099, false, @Composable {
        // Same as the earlier content except for the shorter second string.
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
                dominantColor = Color.Blue,
                newsletterComponentState = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.Completed
                    )
                ),
                newsletterAction = {},
            )

            // Unsubscribed but with the selection already checked.
            NewsletterComposable(
                dominantColor = Color.Blue,
                newsletterComponentState = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.Unsubscribed,
                        selectedChecked = true
                    )
                ),
                newsletterAction = {},
            )

            // Unsubscribed with the error message shown, so the error layout can be checked
            // against the plain one above.
            NewsletterComposable(
                dominantColor = Color.Blue,
                newsletterComponentState = MutableStateFlow(
                    NewsletterComponentState(
                        newsletterContent,
                        NewsletterState.Unsubscribed,
                        showErrorMessage = true
                    )
                ),
                newsletterAction = {},
            )
        }
    }) as (Composer, Int) -> Unit
}
