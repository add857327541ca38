/*
 * Holds a private diffTimeSpan, default zero, that toString prints as FeedConfig{diffTimeSpan=0}.
 */
package com.lanrezo.online.repository.api.pojo

class FeedConfig {
    private var diffTimeSpan: Long = 0

    override fun toString(): String {
        return "FeedConfig{" +
                "diffTimeSpan=" + diffTimeSpan +
                '}'
    }
}
