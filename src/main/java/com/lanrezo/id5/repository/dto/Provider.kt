/*
 * Enumerates identity providers, each built with a string identifier.
 */
package com.lanrezo.id5.repository.dto

enum class Provider(id: String) {
    Welredor("welredor"),
    Id5("id5"),
    Registration("registration"),
    Email("email"),
    BidmaxId("bidmaxId")
}
