// Stand-in for the IAB Open Measurement SDK (Connatix partner build): the kind of creative a session measures.
package com.iab.omid.library.connatix.adsession;

public enum CreativeType {
    DEFINED_BY_JAVASCRIPT
}
