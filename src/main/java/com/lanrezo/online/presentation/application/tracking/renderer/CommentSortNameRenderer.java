/*
 * Maps a comment sort value to a tracking name. Empty or null input gives "", and "new" gives
 * "comment_add_new". A numeric string equal to one of the four CommentConstants sort codes gives
 * that code's name. Other numbers and non-numeric text both return "", and only the non-numeric
 * case is logged.
 */
package com.lanrezo.online.presentation.application.tracking.renderer;

import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.Renderer;

import com.lanrezo.online.presentation.comment.constants.CommentConstants;

import timber.log.Timber;

public class CommentSortNameRenderer implements Renderer<String, String> {

    @Override
    public String render(final String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        if ("new".equals(input)) {
            return "comment_add_new";
        }

        String output = "";
        try {
            // "new" is handled before this point because parseInt would throw on it. Text such as
            // "abc" lands in the catch, while "999" just matches no case, and both return the
            // initial "".
            int order = Integer.parseInt(input);
            switch (order) {
                case CommentConstants.SORT_NEWEST:
                    output = "comments_newest";
                    break;
                case CommentConstants.SORT_OLDEST:
                    output = "comments_oldest";
                    break;
                case CommentConstants.SORT_BEST_RATED:
                    output = "comments_best";
                    break;
                case CommentConstants.SORT_WORST_RATED:
                    output = "comments_worst";
                    break;
            }
        } catch (NumberFormatException e) {
            Timber.e(e, "Cannot convert input value:  %s", input);
        }
        return output;
    }
}
