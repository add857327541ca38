/*
 * Exposes the numeric id of an article on any implementing type.
 */
package com.lanrezo.online.presentation.interfaces

interface ArticleIdHolder {
    val articleId: Long
}
