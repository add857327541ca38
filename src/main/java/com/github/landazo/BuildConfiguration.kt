package com.github.landazo

object BuildConfiguration {
    /**
     * These are plain vals, not const, so callers read them at runtime instead of inlining them.
     */
    val versionName: String = "1.1.0-beta03"
    val versionCode: Int = 18

    /** Where the ad setup is fetched and analytics events are sent (the backend stand-in); a test may set another. */
    var serverUrl: String = "http://localhost:8089/landazo/"
}
