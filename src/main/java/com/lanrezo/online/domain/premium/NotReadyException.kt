/*
 * A Throwable whose message is always the shared errorValue constant, "Not logged in".
 */
package com.lanrezo.online.domain.premium

class NotReadyException: Throwable(errorValue) {
    companion object {
        val errorValue = "Not logged in"
    }
}
