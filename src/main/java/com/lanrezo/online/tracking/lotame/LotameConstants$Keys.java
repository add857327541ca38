package com.lanrezo.online.tracking.lotame;

public interface LotameConstants$Keys {
    /**
     * Every article entry is sent under this single action key.
     */
    String ACTION = "act";
}
