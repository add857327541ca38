// Stand-in for the Prebid Mobile SDK: told when a demand fetch has ended.
package org.prebid.mobile;

public interface OnCompleteListener {
    void onComplete(ResultCode resultCode);
}
