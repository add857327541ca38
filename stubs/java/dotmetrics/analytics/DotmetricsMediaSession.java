// Stand-in for the Dotmetrics (Ipsos) SDK: a video measurement session that records nothing.
package dotmetrics.analytics;

public class DotmetricsMediaSession {
    DotmetricsMediaSession() {
    }

    public void attachPlayer(DotmetricsExoPlayerWrapper player) {
    }

    public void close() {
    }
}
