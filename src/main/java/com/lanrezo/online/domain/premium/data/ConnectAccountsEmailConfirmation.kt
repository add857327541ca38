/*
 * Holds four required text fields, each read from and written to the JSON key of the same name.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectAccountsEmailConfirmation(
    val caption: String,
    val blockCaption: String,
    val description: String,
    val resendEmail: String,
)
