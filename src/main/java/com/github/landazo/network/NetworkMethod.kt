/*
 * HTTP verbs an endpoint may use: GET and POST.
 */
package com.github.landazo.network

enum class NetworkMethod {
    GET, POST
}
