/*
 * Holds the sort codes of the comment tabs, their labels, a share key and vote direction strings.
 * It also maps a tab's pager index to its sort code.
 */
package com.lanrezo.online.presentation.comment.constants;

public class CommentConstants {

    public static final int SORT_NEWEST = 77;
    public static final int SORT_OLDEST = 78;
    public static final int SORT_BEST_RATED = 79;
    public static final int SORT_WORST_RATED = 80;

    public static final String NEWEST = "Newest";
    public static final String OLDEST = "Oldest";
    public static final String BEST = "Best";
    public static final String WORST = "Worst";
    public static final String COMMENT_SHARE = "comment_share";

    public static final String UP = "UP";
    public static final String DOWN = "DOWN";

    /**
     * Pager indexes 0 to 3 map to newest, oldest, best and worst. Any other index gives 0, which
     * matches no sort code, so CommentsAdsDelegate then gets a null section.
     */
    public static int getPageTypeWithPagerPosition(int position) {

        switch (position) {
            case 0:
                return SORT_NEWEST;
            case 1:
                return SORT_OLDEST;
            case 2:
                return SORT_BEST_RATED;
            case 3:
                return SORT_WORST_RATED;
        }
        return 0;
    }

}
