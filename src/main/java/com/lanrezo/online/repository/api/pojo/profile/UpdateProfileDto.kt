/*
 * Parsed profile returned inside UpdateProfileResponse, with fields that mirror UpdateProfile.
 * toEntity turns it back into an UpdateProfile request by copying those fields one by one.
 */
package com.lanrezo.online.repository.api.pojo.profile

import com.squareup.moshi.Json

class UpdateProfileDto {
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

    /**
     * Key and value nullability are the reverse of UpdateProfile.publicFields, and the private
     * setter keeps other code from assigning it.
     */
    @Json(name = "publicFields")
    var publicFields: Map<String?, Boolean>? = null
        private set

    /**
     * Copies ten profile fields but neither error nor publicFields, so both stay null on the
     * result. The result's token comes from the constructor argument, not from this object.
     */
    fun toEntity(): UpdateProfile {
        val profile = UpdateProfile("")
        profile.firstName = firstName
        profile.lastName = lastName
        profile.gender = gender
        profile.dobDay = dobDay
        profile.dobMonth = dobMonth
        profile.dobYear = dobYear
        profile.displayName = displayName
        profile.aboutMe = aboutMe
        profile.city = city
        profile.country = country
        return profile
    }
}
