package com.lanrezo.cmplib.domain.ads.gdpr.iab;

/**
 * One entry of a range-encoded vendor section, as bit strings: a single vendor id ('0') or a
 * start and end id ('1').
 */
class VendorEntry {
    private char singleOrRange;
    private String singleVendorId;
    private String startVendorId;
    private String endVendorId;

    char getSingleOrRange() {
        return singleOrRange;
    }

    void setSingleOrRange(char singleOrRange) {
        this.singleOrRange = singleOrRange;
    }

    String getSingleVendorId() {
        return singleVendorId;
    }

    void setSingleVendorId(String singleVendorId) {
        this.singleVendorId = singleVendorId;
    }

    String getStartVendorId() {
        return startVendorId;
    }

    void setStartVendorId(String startVendorId) {
        this.startVendorId = startVendorId;
    }

    String getEndVendorId() {
        return endVendorId;
    }

    void setEndVendorId(String endVendorId) {
        this.endVendorId = endVendorId;
    }
}
