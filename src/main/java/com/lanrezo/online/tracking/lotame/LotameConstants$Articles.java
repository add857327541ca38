package com.lanrezo.online.tracking.lotame;

public interface LotameConstants$Articles {
    /**
     * Each key starts with FILTER, so changing FILTER changes all three.
     */
    String KEY_CHANNEL = LotameConstants.FILTER + " Channel name:";
    String KEY_TITLE = LotameConstants.FILTER + " Article title:";
    String KEY_DEVICE_MODEL = LotameConstants.FILTER + " device Model:";
}
