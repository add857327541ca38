/*
 * Maps each consent outcome to its npa and consent tag strings; only NOT_AGREE and NOT_SET give
 * npa "1".
 */
package com.lanrezo.cmplib.domain.privacy

enum class ConsentStatus(val npaTag: String, val consentTag: String) {
    AGREE("0", "true"),
    PARTIAL("0", "custom"),
    NOT_AGREE("1", "false"),
    NOT_SET("1", "false")
}
