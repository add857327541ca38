package com.lanrezo.online.domain.ads.gdpr.iab;

import java.util.ArrayList;
import java.util.List;

/**
 * The range-encoded vendor section of a consent string: the default consent bit and its entries.
 */
public class VendorSection {
    private char defaultConsent;
    private int numEntries;
    private final List<VendorEntry> entries = new ArrayList<>();

    public char getDefaultConsent() {
        return defaultConsent;
    }

    public void setDefaultConsent(char defaultConsent) {
        this.defaultConsent = defaultConsent;
    }

    public void setNumEntries(int numEntries) {
        this.numEntries = numEntries;
    }

    public List<VendorEntry> getEntries() {
        return entries;
    }
}
