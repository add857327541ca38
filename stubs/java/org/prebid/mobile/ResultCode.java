// Stand-in for the Prebid Mobile SDK: how a demand fetch ended.
package org.prebid.mobile;

public enum ResultCode {
    NO_BIDS
}
