/*
 * Every callback becomes one Timber line. State and playing changes go out at debug level, and
 * errors at error level with their stack trace. Track changes log the number of track groups
 * beside the renderer count from the selector's current mapping.
 */
package com.lanrezo.online.presentation.videoplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import timber.log.Timber;

/**
 * Logs the player's state changes, errors and selected tracks for debugging.
 */
public class EventLogger implements Player.Listener
{
    /**
     * May be null; track logs then show zero mapped renderers.
     */
    @Nullable
    private final MappingTrackSelector mTrackSelector;

    public EventLogger(@Nullable MappingTrackSelector trackSelector)
    {
        mTrackSelector = trackSelector;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState)
    {
        Timber.d("state [%d]", playbackState);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying)
    {
        Timber.d("isPlaying [%b]", isPlaying);
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error)
    {
        Timber.e(error, "playerFailed");
    }

    @Override
    public void onTracksChanged(@NonNull Tracks tracks)
    {
        // The selector's mapped info is null until it has selected tracks, so the count falls back
        // to 0.
        final MappingTrackSelector.MappedTrackInfo info =
                mTrackSelector == null ? null : mTrackSelector.getCurrentMappedTrackInfo();
        Timber.d("tracks [%d groups, %d renderers mapped]", tracks.getGroups().size(),
                info == null ? 0 : info.getRendererCount());
    }
}
