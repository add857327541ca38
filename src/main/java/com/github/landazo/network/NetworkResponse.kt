/*
 * Pairs a response's HTTP status code with its parsed payload.
 */
package com.github.landazo.network

data class NetworkResponse<T>(val statusCode: Int, val data: T)
