/*
 * Exception carrying an HTTP status code, formatted into its message as "(code) message".
 */
package com.github.landazo.network

open class NetworkFailure(statusCode: Int, message: String) : Exception("($statusCode) $message")
