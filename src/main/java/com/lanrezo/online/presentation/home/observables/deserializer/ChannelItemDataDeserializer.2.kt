package com.lanrezo.online.presentation.home.observables.deserializer

/**
 * Splits "a:b" into serverLayout "a" and orderSource "b"; without exactly one colon, orderSource
 * is null and serverLayout is the whole string.
 */
private const val DELIMITER = ":"

val String.orderSource: String?
    get() {
        val data = split(DELIMITER)
        return if (data.size == 2) data[1] else null
    }

val String.serverLayout: String
    get() {
        val data = split(DELIMITER)
        return if (data.size == 2) data[0] else this
    }
