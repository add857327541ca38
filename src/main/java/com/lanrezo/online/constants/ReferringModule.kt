/*
 * Two fixed string identifiers, for the hubs header and the most-read module.
 */
package com.lanrezo.online.constants

object ReferringModule{
    const val HUBS_HEADER = "hubs_header"
    const val MOST_READ = "mostread"
}
