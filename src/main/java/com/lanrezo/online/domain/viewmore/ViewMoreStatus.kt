/*
 * Possible view-more states: Active, or one of several reasons for being inactive.
 */
package com.lanrezo.online.domain.viewmore

enum class ViewMoreStatus {
    InactiveConfig,
    InactiveChannel,
    InactiveShortArticle,
    InactiveUser,
    Active
}
