/*
 * Turns a comment action code into a tracking name: empty or null input gives "", "new" gives
 * comment_add_new, and numeric codes matching the OmnitureConstants sort values map to the
 * comments_* names.
 */
package com.lanrezo.online.tracking.renderer;

import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.Renderer;
import com.lanrezo.online.tracking.omniture.OmnitureConstants;

import timber.log.Timber;

public class CommentSortNameRenderer implements Renderer<String, String> {
    @Override
    public String render(final String input) {
        String name = "";

        if (TextUtils.isEmpty(input)) {
            return name;
        }

        if ("new".equals(input)) {
            return "comment_add_new";
        }

        // A number matching no sort constant falls to default and leaves the name empty.
        try {
            // numeric sort codes map to tracking names
            switch (Integer.parseInt(input)) {
                case OmnitureConstants.SORT_WORST_RATED:
                    name = "comments_worst";
                    break;
                case OmnitureConstants.SORT_NEWEST:
                    name = "comments_newest";
                    break;
                case OmnitureConstants.SORT_OLDEST:
                    name = "comments_oldest";
                    break;
                case OmnitureConstants.SORT_BEST_RATED:
                    name = "comments_best";
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            // Non-numeric input is logged as an error and also returns an empty name.
            Timber.e(e, "Cannot convert input value:  %s", input);
        }

        return name;
    }
}
