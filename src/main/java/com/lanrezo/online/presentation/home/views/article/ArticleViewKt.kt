/*
 * Hides comments when status is "disabled", or when it is "readOnly" with zero comments.
 */
@file:JvmName("ArticleViewKt")

package com.lanrezo.online.presentation.home.views.article

import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent

val CommentStatusContent.hideComments: Boolean
    get() {
        return status == "disabled" ||
                (status == "readOnly" && count == 0)
    }
