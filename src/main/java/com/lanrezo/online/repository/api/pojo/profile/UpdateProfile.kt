/*
 * Request body for a profile update, carrying the token from BaseAuthorizedRequest plus the
 * editable profile fields. Callers fill it field by field, or all at once through
 * set(UserProfile). publicFields has a private setter, so set is the only way for outside code to
 * fill it.
 */
package com.lanrezo.online.repository.api.pojo.profile

import com.squareup.moshi.Json

class UpdateProfile(token: String) : BaseAuthorizedRequest(token) {
    @JvmField
    @Json(name = "updateUserFormBean")
    var error: String? = null

    @JvmField
    @Json(name = "firstName")
    var firstName: String? = null

    @JvmField
    @Json(name = "lastName")
    var lastName: String? = null

    @Json(name = "gender")
    var gender: String? = null

    /**
     * The birth date is split into three nullable ints, so any part can be left null on its own.
     */
    @Json(name = "dobDay")
    var dobDay: Int? = null

    @Json(name = "dobMonth")
    var dobMonth: Int? = null

    @Json(name = "dobYear")
    var dobYear: Int? = null

    @JvmField
    @Json(name = "displayName")
    var displayName: String? = null

    @JvmField
    @Json(name = "aboutMe")
    var aboutMe: String? = null

    @JvmField
    @Json(name = "city")
    var city: String? = null

    @JvmField
    @Json(name = "country")
    var country: String? = null

    @Json(name = "publicFields")
    var publicFields: Map<String, Boolean?>? = null
        private set

    /**
     * Overwrites every profile field from userProfile, nulls included; the token and error are not
     * touched.
     */
    fun set(userProfile: UserProfile) {
        displayName = userProfile.displayName
        firstName = userProfile.firstName
        lastName = userProfile.lastName
        gender = userProfile.gender
        dobDay = userProfile.dobDay
        dobMonth = userProfile.dobMonth
        dobYear = userProfile.dobYear
        aboutMe = userProfile.aboutMe
        country = userProfile.country
        city = userProfile.city
        publicFields = userProfile.publicFields
    }
}
