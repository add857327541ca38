// Stand-in for the Prebid Mobile SDK: targeting and consent settings are accepted; no auction uses them.
package org.prebid.mobile;

public final class TargetingParams {
    private TargetingParams() {
    }

    public static void setSubjectToGDPR(Boolean subject) {
    }

    public static void setGDPRConsentString(String consent) {
    }

    public static void setPurposeConsents(String consents) {
    }

    public static void setSubjectToCOPPA(Boolean subject) {
    }

    public static void setOmidPartnerName(String name) {
    }

    public static void setOmidPartnerVersion(String version) {
    }

    public static void setDomain(String domain) {
    }

    public static void setAppPageName(String pageName) {
    }
}
