/*
 * Runs a block and returns its result, or null if anything is thrown.
 */
package com.github.landazo.utils

public inline fun <reified T> runSafe(block: () -> T) =
    try { block.invoke() }
    catch (t: Throwable) { null }
