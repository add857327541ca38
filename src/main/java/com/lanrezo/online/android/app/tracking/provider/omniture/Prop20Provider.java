/*
 * Formats an image view count as "image - NN" from the last MolImageWrapper in the parameters. It
 * returns null when none is present.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.android.app.tracking.MolImageWrapper;
import com.lanrezo.online.tracking.ValueProvider;

import java.util.Locale;

public class Prop20Provider implements ValueProvider {
    @Override
    public String getName() {
        return "Prop20Provider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        MolImageWrapper image = null;
        for (Object param : params) {
            if (param instanceof MolImageWrapper) {
                image = (MolImageWrapper) param;
            }
        }

        String points = null;
        if (image != null) {
            // The count is zero-padded to two digits under the UK locale. A count of 7 gives
            // "image - 07", while 123 stays "image - 123".
            points = "image - " + String.format(Locale.UK, "%02d", image.getViewCount());
        }

        return points;
    }
}
