package com.lanrezo.online.domain.ads.gdpr.iab;

/**
 * One entry of a range-encoded vendor section: a single vendor id ('0') or a range ('1'), each
 * id kept as its 16-bit binary string.
 */
public class VendorEntry {
    private char singleOrRange;
    private String singleVendorId;
    private String startVendorId;
    private String endVendorId;

    public char getSingleOrRange() {
        return singleOrRange;
    }

    public void setSingleOrRange(char singleOrRange) {
        this.singleOrRange = singleOrRange;
    }

    public String getSingleVendorId() {
        return singleVendorId;
    }

    public void setSingleVendorId(String singleVendorId) {
        this.singleVendorId = singleVendorId;
    }

    public String getStartVendorId() {
        return startVendorId;
    }

    public void setStartVendorId(String startVendorId) {
        this.startVendorId = startVendorId;
    }

    public String getEndVendorId() {
        return endVendorId;
    }

    public void setEndVendorId(String endVendorId) {
        this.endVendorId = endVendorId;
    }
}
