package com.lanrezo.online.presentation.account.model

import java.io.Serializable

/**
 * A country of the registration and profile pickers, read from `raw/countries` as "code:name".
 * Countries are equal when their codes are, so one built from a code alone finds its list entry.
 */
class CountryVO @JvmOverloads constructor(@JvmField val code: String, @JvmField val name: String = "") : Serializable {

    override fun equals(other: Any?): Boolean = other is CountryVO && other.code == code

    override fun hashCode(): Int = code.hashCode()

    // The spinner shows the name.
    override fun toString(): String = name
}
