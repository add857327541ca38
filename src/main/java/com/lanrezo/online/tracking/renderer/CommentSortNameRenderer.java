package com.lanrezo.online.tracking.renderer;

import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.Renderer;

import timber.log.Timber;

public class CommentSortNameRenderer implements Renderer<String, String> {
    @Override
    public String render(final String input) {
        String name = "";

        // Null or empty input gives an empty name.
        if (TextUtils.isEmpty(input)) {
            return name;
        }

        // Checked before parsing because "new" is not numeric.
        if ("new".equals(input)) {
            return "comment_add_new";
        }

        // Unknown codes and non-numeric input both end with an empty name. A parse failure is only
        // logged.
        try {
            // numeric sort codes map to tracking names
            switch (Integer.parseInt(input)) {
                case 80:
                    name = "comments_worst";
                    break;
                case 77:
                    name = "comments_newest";
                    break;
                case 78:
                    name = "comments_oldest";
                    break;
                case 79:
                    name = "comments_best";
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            Timber.e(e, "Cannot convert input value:  %s", input);
        }

        return name;
    }
}
