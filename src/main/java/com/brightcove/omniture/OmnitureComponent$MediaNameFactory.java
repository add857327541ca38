package com.brightcove.omniture;

import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;

/**
 * Defines the contract for naming videos for storage and presentation by Omniture.
 * 
 */
public interface OmnitureComponent$MediaNameFactory {
    /**
     * Creates/builds/extracts the name for the provided Video.
     * 
     * @param video the video to derive a name for.
     * @return non-null String that is the providers best name for the video.
     */
    public String build( Video video );

    /**
     * Creates/builds/extracts the name for the provided Video, with the knowledge of the Source that
     * will be used.
     * 
     * @param video the video to derive a name for.
     * @param source the video source to be played.
     * @return non-null String that is the providers best name for the video.
     */
    public String build( Video video, Source source );
}
