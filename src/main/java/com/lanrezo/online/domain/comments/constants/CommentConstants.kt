/*
 * Integer codes for the comment sort orders, with each code's label given in its trailing comment.
 */
package com.lanrezo.online.domain.comments.constants

object CommentConstants {
    const val SORT_NEWEST = 77 // NEWEST
    const val SORT_OLDEST = 78 // OLDEST
    const val SORT_BEST_RATED = 79 // BEST
    const val SORT_WORST_RATED = 80 // WORST
    const val SORT_AUTHORS_COMMENTS = 81 // AUTHOR
    const val SORT_MY_COMMENTS = 0
}
