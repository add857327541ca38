package com.lanrezo.online.presentation.utils.functions;

/**
 * Represents an operation that accepts no arguments and returns no result.
 *
 */
public interface Action0 {
    /**
     * Single abstract method, so lambdas and method references can implement it.
     */
    void call();
}
