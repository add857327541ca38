/*
 * Produces a "Brightcove 3:" value carrying the id of the first BrightcoveVideo among the
 * parameters. It returns null when there is no such video.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.android.app.model.BrightcoveVideo;
import com.lanrezo.online.android.plugins.brightcove.BrightcoveIds;
import com.lanrezo.online.tracking.ValueProvider;

public class EVar40Provider implements ValueProvider {
    private static final String BRIGHTCOVE_FORMAT = "Brightcove 3:%1$s";

    @Override
    public String getName() {
        return "EVar40Provider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        BrightcoveVideo bcVideo = null;
        // The parameter array is iterated directly, so it must not be null.
        for (Object param : params) {
            if (param instanceof BrightcoveVideo) {
                bcVideo = (BrightcoveVideo) param;
                break;
            }
        }

        String eVar40Value = null;
        if (bcVideo != null) {
            // Validity is judged on the reference id, but the formatted value uses getId. An
            // invalid reference id gives null.
            if (BrightcoveIds.isValid(bcVideo.getReferenceId())) {
                eVar40Value = String.format(BRIGHTCOVE_FORMAT, bcVideo.getId());
            }
        }
        return eVar40Value;
    }
}
