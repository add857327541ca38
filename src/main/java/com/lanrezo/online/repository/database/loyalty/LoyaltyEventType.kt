/*
 * Kinds of loyalty event, stored by name in the type column.
 */
package com.lanrezo.online.repository.database.loyalty

enum class LoyaltyEventType {

    Launch, ArticleView, Video
}
