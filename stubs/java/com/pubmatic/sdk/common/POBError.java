// Stand-in for the PubMatic OpenWrap SDK: why a bid or an ad failed.
package com.pubmatic.sdk.common;

public class POBError {
    private final String errorMessage;

    public POBError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
