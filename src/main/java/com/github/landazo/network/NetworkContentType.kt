/*
 * Lists the body encodings an endpoint may declare; JSON is the only one.
 */
package com.github.landazo.network

enum class NetworkContentType {
    JSON
}
