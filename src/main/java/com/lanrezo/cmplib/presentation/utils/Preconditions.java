package com.lanrezo.cmplib.presentation.utils;

/**
 * Static argument checks; the private constructor throws, so the class is never instantiated, even
 * reflectively.
 */
public class Preconditions {
    private Preconditions() {
        throw new AssertionError("no instances");
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
