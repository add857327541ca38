package com.lanrezo.online.repository.api.pojo.article.content

import java.io.Serializable

/**
 * Contains information about a story author.
 *  @property id     The unique ID of the author
 *  @property name   The full name of the author
 *  @property photo  The url of the author's profile picture
 */
data class AuthorInfo(
        val id: Int,
        val name: String,
        val photo: String?
) : Serializable
