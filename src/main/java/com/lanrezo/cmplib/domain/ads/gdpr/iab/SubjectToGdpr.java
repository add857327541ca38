/*
 * Maps the three code strings "-1", "0" and "1" to the constants unknown, disabled and enabled,
 * and maps a constant back to its code through getValue.
 */
package com.lanrezo.cmplib.domain.ads.gdpr.iab;

public enum SubjectToGdpr {
    CMPGDPRUnknown("-1"),
    CMPGDPRDisabled("0"),
    CMPGDPREnabled("1");

    private final String value;

    SubjectToGdpr(String val) {
        value = val;
    }

    /**
     * Returns null for any value other than "-1", "0" or "1", including null.
     */
    public static SubjectToGdpr getValueForString(String value) {
        for (int i = 0; i < SubjectToGdpr.values().length; i++) {
            // equals is called on the stored code rather than the argument, so a null argument
            // fails to match instead of throwing.
            if (SubjectToGdpr.values()[i].value.equals(value)) {
                return SubjectToGdpr.values()[i];
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
