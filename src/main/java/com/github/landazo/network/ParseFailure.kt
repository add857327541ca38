/*
 * Network failure for bodies that cannot be parsed; it uses status -1 and embeds the raw body.
 */
package com.github.landazo.network

class ParseFailure(message: String, responseString: String?) :
    NetworkFailure(-1, "failed to parse response: $message (body: $responseString)")
