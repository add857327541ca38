// Stand-in for the IAB Open Measurement SDK (Connatix partner build): who reports a session's events.
package com.iab.omid.library.connatix.adsession;

public enum Owner {
    JAVASCRIPT
}
