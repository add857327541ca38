/*
 * Maps article type strings to one of four article kinds.
 */
package com.lanrezo.online.presentation.article.pojo

enum class ArticleType {
    Standard,
    Web,
    Live,
    Chat;

    companion object {
        fun from(articleType: String): ArticleType {
            // Matching is case-sensitive, so "Web" or any unknown value yields Standard.
            return when(articleType) {
                "web" -> Web
                "chat" -> Chat
                "live" -> Live
                else -> Standard
            }
        }
    }
}
