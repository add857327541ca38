package com.lanrezo.cmplib

/**
 * Interface used for putting key/value pairs as Strings, post encoding/translation to standard-defined strings, with CMP specific data
 */
interface AdKeyValue {
    /**
     * Values arrive already encoded, so implementations store them unchanged.
     */
    fun putString(key: String, value: String)
}
