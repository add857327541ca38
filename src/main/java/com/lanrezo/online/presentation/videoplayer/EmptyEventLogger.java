/*
 * Event logger subclass that adds no behaviour, only handing the track selector to its parent's
 * constructor.
 */
package com.lanrezo.online.presentation.videoplayer;

import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

public class EmptyEventLogger extends EventLogger
{
    public EmptyEventLogger(MappingTrackSelector trackSelector)
    {
        super(trackSelector);
    }
}
