package com.lanrezo.online.presentation.exceptions;

/**
 * An Error, so catch (Exception) blocks do not swallow it.
 */
public class NotImplementedError extends Error {

    public NotImplementedError(String message) {
        super(message);
    }
}
