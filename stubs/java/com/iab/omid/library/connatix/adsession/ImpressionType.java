// Stand-in for the IAB Open Measurement SDK (Connatix partner build): what counts as an impression.
package com.iab.omid.library.connatix.adsession;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT
}
