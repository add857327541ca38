/*
 * Holds the text a profile screen shows, with defaults for a visitor who has not logged in, and
 * implements Serializable so Java serialization can pass it.
 */
package com.lanrezo.online.presentation.profile

import com.lanrezo.online.presentation.account.model.CountryVO
import java.io.Serializable

data class ProfileOnScreenData(
    val greeting: String = "Hello",
    val displayName: String = "Guest",
    val city: String = "Login or",
    val country: CountryVO? = CountryVO("", "Join Sample News and get more benefits"),
    val memberSince: String = "",
    val ctaButtonTitle: String = "Login or Create an Account"
) : Serializable
