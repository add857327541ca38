// Stand-in for the Dotmetrics (Ipsos) SDK: measurement calls are accepted and do nothing visible.
package dotmetrics.analytics;

import android.app.Application;

public final class Dotmetrics {
    private Dotmetrics() {
    }

    public static void tcfInit(Application application, String configUrl, boolean gdprApplies) {
    }

    public static DotmetricsMediaSession openMediaSession() {
        return new DotmetricsMediaSession();
    }
}
