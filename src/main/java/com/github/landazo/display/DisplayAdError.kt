/*
 * Exception that carries an integer code alongside its message.
 */
package com.github.landazo.display

class DisplayAdError(
    private val code: Int,
    message: String
) : Exception(message)
