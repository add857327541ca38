package com.lanrezo.online.domain.comments.constants

/**
 * Values match what ArticleCommentRater stores for a vote: 1 up, -1 down.
 */
object ArticleCommentRating {

    /**
     * Set if not rated yet
     */
    const val NOT_RATED = 0

    /**
     * Set if rated thumbs up
     */
    const val POSITIVE = 1

    /**
     * Set if rated thumbs down
     */
    const val NEGATIVE = -1
}
