/*
 * Pairs a country list with a whitelist flag; both default empty or false, and the class is
 * Java-serializable.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import java.io.Serializable

data class Geoblock(
  val countries: List<String> = emptyList(),
  val isWhitelist: Boolean = false
) : Serializable
