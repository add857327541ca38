// Stand-in for the Prebid Mobile SDK: opens an intent in an outside app.
package org.prebid.mobile.rendering.utils.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ExternalViewerUtils {
    private ExternalViewerUtils() {
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
