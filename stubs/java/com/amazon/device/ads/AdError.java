// Stand-in for Amazon Publisher Services (APS): why a bid request failed (here always "no fill").
package com.amazon.device.ads;

public class AdError {
    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public enum ErrorCode {
        NO_FILL
    }
}
