/*
 * Treats any HTTP response code from 200 through 299 as success.
 */
package com.syritia.adplayermp.network

import java.net.HttpURLConnection

fun HttpURLConnection.isSuccess(): Boolean = responseCode in 200..299
