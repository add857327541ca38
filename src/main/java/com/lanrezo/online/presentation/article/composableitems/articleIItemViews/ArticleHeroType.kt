/*
 * Selects which of the two hero variants ArticleHeroItem hands to ArticleHero.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

enum class ArticleHeroType {
    STANDARD,
    VIDEO
}
