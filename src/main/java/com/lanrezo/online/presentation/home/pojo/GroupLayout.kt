/*
 * Holds a group id and its layout template name, read from JSON by Moshi; the companion object
 * lists the known template values.
 */
package com.lanrezo.online.presentation.home.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupLayout(

    @Json(name = "group")
    val group: Int,

    @Json(name = "template")
    val template: String
) {
    companion object{
        const val big = "bigArticle"
        const val half = "halfArticle"
        const val small = "smallArticle"
    }
}
