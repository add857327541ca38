// Stand-in for the Dotmetrics (Ipsos) SDK: wraps the player a media session would measure.
package dotmetrics.analytics;

import androidx.media3.exoplayer.ExoPlayer;

public class DotmetricsExoPlayerWrapper {
    public DotmetricsExoPlayerWrapper(ExoPlayer player) {
    }
}
