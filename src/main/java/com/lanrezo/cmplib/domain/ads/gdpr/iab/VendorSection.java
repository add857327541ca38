package com.lanrezo.cmplib.domain.ads.gdpr.iab;

import java.util.ArrayList;
import java.util.List;

/**
 * The range-encoded vendor section of a consent string: the default consent ('0' or '1') and the
 * entries that flip it.
 */
class VendorSection {
    private char defaultConsent;
    private int numEntries;
    private final List<VendorEntry> entries = new ArrayList<>();

    char getDefaultConsent() {
        return defaultConsent;
    }

    void setDefaultConsent(char defaultConsent) {
        this.defaultConsent = defaultConsent;
    }

    int getNumEntries() {
        return numEntries;
    }

    void setNumEntries(int numEntries) {
        this.numEntries = numEntries;
    }

    List<VendorEntry> getEntries() {
        return entries;
    }
}
