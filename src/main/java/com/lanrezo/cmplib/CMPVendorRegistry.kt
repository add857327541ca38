/*
 * Turns a registry name string into one of three enum values.
 */
package com.lanrezo.cmplib

enum class CMPVendorRegistry {
    Iab,
    Google,
    Nrv;

    companion object {
        fun from(registry: String?): CMPVendorRegistry {
            return when (registry) {
                "iab" -> Iab
                "google" -> Google
                "nrv" -> Nrv
                // Null falls back to Iab; unlisted or differently cased names throw.
                null -> Iab
                else -> throw IllegalArgumentException("Not valid registry $registry")
            }
        }
    }
}
