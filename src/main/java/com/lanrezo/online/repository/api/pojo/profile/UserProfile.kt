/*
 * Holds a user's profile as a mutable object mapped from JSON, where each @Json name matches its
 * property name and boolean flags start as false. isPublic reads per-field visibility from
 * publicFields. equals and hashCode work over one shared set of fields. copy rebuilds an instance
 * field by field, and toString renders most fields as readable text.
 */
package com.lanrezo.online.repository.api.pojo.profile

import com.squareup.moshi.Json

import java.io.Serializable
import java.util.Objects

class UserProfile : Serializable {

    @Json(name = "firstName")
    var firstName: String? = null

    @Json(name = "lastName")
    var lastName: String? = null

    @Json(name = "gender")
    var gender: String? = null

    /**
     * The birth date is kept as three separate nullable Ints, and this class never checks their
     * ranges or whether they form a real date.
     */
    @Json(name = "dobDay")
    var dobDay: Int? = null

    @Json(name = "dobMonth")
    var dobMonth: Int? = null

    @Json(name = "dobYear")
    var dobYear: Int? = null

    @Json(name = "token")
    var token: String? = null

    @Json(name = "userId")
    var userId: String? = null

    @Json(name = "userEmail")
    var userEmail: String? = null

    @Json(name = "oneAccountId")
    var oneAccountId: String? = null

    @Json(name = "replyNotificationEnabled")
    var replyNotificationEnabled: Boolean = false

    @Json(name = "shareCommentDefault")
    var shareCommentDefault: Boolean = false

    @Json(name = "displayName")
    var displayName: String? = null

    @Json(name = "email")
    var email: String? = null

    @Json(name = "oneAccountEmail")
    var oneAccountEmail: String? = null

    @Json(name = "publishPermission")
    var publishPermission: Boolean = false

    @Json(name = "aboutMe")
    var aboutMe: String? = null

    @Json(name = "memberSince")
    var memberSince: String? = null

    @Json(name = "country")
    var country: String? = null

    @Json(name = "city")
    var city: String? = null

    var location: String? = null

    /**
     * Both the map and its values are nullable, and isPublic treats a missing map, a missing key
     * and a null value alike as not public.
     */
    @Json(name = "publicFields")
    var publicFields: Map<String, Boolean?>? = null

    @Json(name = "detailsUpdated")
    var detailsUpdated: Boolean = false

    var isMe = false

    /**
     * Strings are wrapped in single quotes and unset fields print as the text null, so an unset
     * firstName gives firstName='null'.
     */
    override fun toString(): String {
        return "UserProfile{" +
                "firstName='" + firstName + '\''.toString() +
                ", lastName='" + lastName + '\''.toString() +
                ", gender='" + gender + '\''.toString() +
                ", dobDay='" + dobDay + '\''.toString() +
                ", dobMonth='" + dobMonth + '\''.toString() +
                ", dobYear='" + dobYear + '\''.toString() +
                ", token='" + token + '\''.toString() +
                ", userId='" + userId + '\''.toString() +
                ", userEmail='" + userEmail + '\''.toString() +
                ", replyNotificationEnabled=" + replyNotificationEnabled +
                ", displayName='" + displayName + '\''.toString() +
                ", email='" + email + '\''.toString() +
                ", oneAccountEmail='" + oneAccountEmail + '\''.toString() +
                ", aboutMe='" + aboutMe + '\''.toString() +
                ", country='" + country + '\''.toString() +
                ", city='" + city + '\''.toString() +
                ", location='" + location + '\''.toString() +
                ", publishPermission=" + publishPermission +
                ", publicFields='" + publicFields + '\''.toString() +
                ", shareCommentDefault=" + shareCommentDefault +
                ", detailsUpdated=" + detailsUpdated +
                '}'.toString()
    }

    /**
     * Gender codes as single-letter strings; gender is a free String?, so nothing here limits it
     * to these two.
     */
    object Gender {
        const val MALE = "M"
        const val FEMALE = "F"
    }

    object Fields {
        const val FIRST_NAME = "firstName"
        const val LAST_NAME = "lastName"
        const val EMAIL = "userEmail"
        const val GENDER = "gender"
    }

    /**
     * Requires the exact same class, then compares the flags and the nullable properties with
     * null-safe ==; publicFields is compared by map contents, not by identity.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as UserProfile
        return replyNotificationEnabled == that.replyNotificationEnabled &&
                publishPermission == that.publishPermission &&
                shareCommentDefault == that.shareCommentDefault &&
                detailsUpdated == that.detailsUpdated &&
                isMe == that.isMe &&
                firstName == that.firstName &&
                lastName == that.lastName &&
                gender == that.gender && dobDay == that.dobDay &&
                dobMonth == that.dobMonth && dobYear == that.dobYear &&
                token == that.token && userId == that.userId && userEmail == that.userEmail &&
                displayName == that.displayName && email == that.email &&
                oneAccountEmail == that.oneAccountEmail && country == that.country &&
                aboutMe == that.aboutMe && city == that.city &&
                publicFields == that.publicFields && memberSince == that.memberSince &&
                location == that.location
    }

    /**
     * Hashes the same fields that equals compares, so equal profiles hash alike; a property added
     * to one method must be added to the other.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            firstName,
            lastName,
            gender,
            dobDay,
            dobMonth,
            dobYear,
            token,
            userId,
            userEmail,
            replyNotificationEnabled,
            displayName,
            email,
            oneAccountEmail,
            country,
            aboutMe,
            city,
            publishPermission,
            publicFields,
            shareCommentDefault,
            detailsUpdated,
            memberSince,
            isMe,
            location
        )
    }

    /**
     * With publicFields {city=true, email=null}, isPublic("city") returns true, while
     * isPublic("email") and isPublic("gender") both return false.
     */
    fun isPublic(field: String): Boolean {
        return if (publicFields != null && publicFields!![field] != null) publicFields!![field]!! else false
    }

    /**
     * The copy shares the same publicFields map object rather than a duplicate of it.
     */
    fun copy(): UserProfile {
        val profile = UserProfile()
        profile.replyNotificationEnabled = replyNotificationEnabled
        profile.publishPermission = publishPermission
        profile.shareCommentDefault = shareCommentDefault
        profile.detailsUpdated = detailsUpdated
        profile.isMe = isMe
        profile.firstName = firstName
        profile.lastName = lastName
        profile.gender = gender
        profile.dobDay = dobDay
        profile.dobMonth = dobMonth
        profile.dobYear = dobYear
        profile.token = token
        profile.userId = userId
        profile.userEmail = userEmail
        profile.displayName = displayName
        profile.email = email
        profile.oneAccountEmail = oneAccountEmail
        profile.oneAccountId = oneAccountId
        profile.country = country
        profile.aboutMe = aboutMe
        profile.city = city
        profile.publicFields = publicFields
        profile.memberSince = memberSince
        profile.location = location
        return profile
    }
}
