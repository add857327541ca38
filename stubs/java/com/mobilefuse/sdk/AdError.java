// Stand-in for the MobileFuse SDK: an error reported by a MobileFuse ad.
package com.mobilefuse.sdk;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
