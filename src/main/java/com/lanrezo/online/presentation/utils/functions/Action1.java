/*
 * Callback that takes one argument and returns nothing.
 */
package com.lanrezo.online.presentation.utils.functions;

public interface Action1<T> {

    void call(T parameter1);
}
