/*
 * Integer values for a reader's rating of a comment: none, up or down.
 */
package com.lanrezo.online.presentation.comment.constants;

public class ArticleCommentRating {
    public static final int NOT_RATED = 0;
    public static final int POSITIVE = 1;
    public static final int NEGATIVE = -1;
}
