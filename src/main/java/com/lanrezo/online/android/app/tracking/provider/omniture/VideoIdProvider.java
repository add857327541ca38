/*
 * Formats the id of the first BrightcoveVideo among the parameters as a "Brightcove 3:" value. It
 * returns null when no video is passed.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.android.app.model.BrightcoveVideo;
import com.lanrezo.online.android.plugins.brightcove.BrightcoveIds;
import com.lanrezo.online.tracking.ValueProvider;

public class VideoIdProvider implements ValueProvider {
    private static final String BRIGHTCOVE_FORMAT = "Brightcove 3:%1$s";

    @Override
    public String getName() {
        return "VideoIdProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        BrightcoveVideo bcVideo = null;
        // The array is iterated directly, so params must not be null.
        for (Object param : params) {
            if (param instanceof BrightcoveVideo) {
                bcVideo = (BrightcoveVideo) param;
                break;
            }
        }

        String eVarValue = null;
        if (bcVideo != null) {
            // A value is produced only when BrightcoveIds.isValid accepts the reference id. The
            // output itself carries getId, not the reference id.
            if (BrightcoveIds.isValid(bcVideo.getReferenceId())) {
                eVarValue = String.format(BRIGHTCOVE_FORMAT, bcVideo.getId());
            }
        }
        return eVarValue;
    }
}
