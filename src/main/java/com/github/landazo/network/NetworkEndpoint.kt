/*
 * Describes one request: method, path, query params, headers, body, and the parser that turns the
 * response text into T.
 */
package com.github.landazo.network

interface NetworkEndpoint<T> {
    val method: NetworkMethod
    val path: String
    val params: Map<String, String?>
    val headers: Map<String, String>
    val contentType: NetworkContentType
    val body: String?
    val responseParser: (responseString: String) -> T
}
