package com.brightcove.omniture;

import android.util.Log;

import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;

import java.util.Map;

/**
 * Default implementation for determining the "video name" or "media name" that will show up in
 * Omniture for display and reporting.
 * 
 */
public class OmnitureComponent$DefaultMediaNameFactory implements OmnitureComponent$MediaNameFactory {
    public static final String TAG = OmnitureComponent$DefaultMediaNameFactory.class.getSimpleName();
    public static final String DEFAULT_MEDIA_NAME = "--video name unknown--";

    /**
     * @return "<b>--video name unknown--</b>" if a null video is provided
     */
    @Override
    public String build(Video video) {
        // With no source, only the id or the default name can be returned.
        return build(video, null);
    }

    @Override
    public String build(Video video, Source source) {
        // Name precedence is the video's "id" property, then the source URL, then
        // DEFAULT_MEDIA_NAME, so the result is never null.
        String mediaName = DEFAULT_MEDIA_NAME;
        if (video == null) {
            Log.w(TAG, "got null Video, using default media name");
        } else {
            // first try properties
            Map<String, Object> props = video.getProperties();
            video.getSourceCollections();
            if (props != null && props.size() > 0) {
                Object moreNaming = props.get("id");
                if (moreNaming != null) {
                    return moreNaming.toString();
                }
            }
            // no id, so fall back to the url of the source
            if (source != null && source.getUrl() != null) {
                mediaName = source.getUrl();
            }
        }

        return mediaName;
    }
}
