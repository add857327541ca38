/*
 * An unchecked exception for programming errors, with static factories that build a
 * NotImplementedError with a fixed message prefix. Callers must throw the returned error
 * themselves.
 */
package com.lanrezo.online.presentation.exceptions;

public class DeveloperError extends RuntimeException {

    public DeveloperError(String message) {
        super(message);
    }

    public static NotImplementedError TODO() {
        return new NotImplementedError("An operation is not implemented.");
    }

    public static NotImplementedError TODO(String reason) {
        return new NotImplementedError("An operation is not implemented: " + reason);
    }
}
