// Stand-in for the Dotmetrics (Ipsos) SDK: page events are accepted and do nothing visible.
package dotmetrics.analytics;

import android.content.Context;

import java.util.Map;

public class DotmetricsSession {
    public DotmetricsSession(Context context) {
    }

    public void tagEvent(String name, Map<String, String> parameters) {
    }
}
