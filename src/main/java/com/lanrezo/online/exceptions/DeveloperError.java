/*
 * Unchecked exception carrying only a message.
 */
package com.lanrezo.online.exceptions;

public class DeveloperError extends RuntimeException {
    public DeveloperError(String message) {
        super(message);
    }
}
