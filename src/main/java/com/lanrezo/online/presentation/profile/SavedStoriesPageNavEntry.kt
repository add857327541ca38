/*
 * Shows saved stories and routes a tapped item to a single-article screen on the optional parent
 * navigator rather than the profile back stack; with no parent navigator, taps are ignored.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.composableitems.navigation.ArticleNavKeys
import com.lanrezo.online.presentation.home.navigation.Navigator
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys
import com.lanrezo.online.presentation.profile.savedstories.SavedStoriesPage

internal class SavedStoriesPageNavEntry(
    private val profileViewModel: ProfileViewModel,
    private val performBack: () -> Unit,
    private val parentBackStack: Navigator?
) {
    @Composable
    operator fun invoke(it: ProfileNavKeys.SavedStories) {
        val onBack = remember(performBack) { { performBack() } }
        // Remembered per parentBackStack; parameters arrive as articleId, channelCode,
        // referringSource, but SingleArticle takes referringSource first, e.g. (42, "news", src)
        // becomes SingleArticle(src, 42, "news").
        val onArticleClick = remember(parentBackStack) {
            { articleId: Long, channelCode: String, referringSource: ReferringSource ->
                if (parentBackStack != null) {
                    parentBackStack.navigate(
                        ArticleNavKeys.SingleArticle(
                            referringSource,
                            articleId,
                            channelCode
                        )
                    )
                }
            }
        }
        SavedStoriesPage(
            profileViewModel = profileViewModel,
            onBackPressed = onBack,
            onSavedItemPressed = onArticleClick
        )
    }
}
