/*
 * Persisted SDK state: the last token and a Long permission-request value.
 */
package com.melteno.hulksdk.domain

internal interface HulkPreferences {
    var lastToken: String?
    var lastPermissionRequest: Long
}
