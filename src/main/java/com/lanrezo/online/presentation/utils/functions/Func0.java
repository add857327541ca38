/*
 * Supplier that takes no arguments and returns a value.
 */
package com.lanrezo.online.presentation.utils.functions;

public interface Func0<T> {

    T call();
}
