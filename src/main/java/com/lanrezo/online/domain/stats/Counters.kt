/*
 * Tracks launch and article counts per calendar month, and per month plus a fixed version number,
 * through four persisted Counters; each increment method bumps both matching counters.
 */
package com.lanrezo.online.domain.stats

import android.content.Context
import java.util.Calendar

class Counters(
    val context: Context,
    val sessionCallback: () -> Unit
) {

    /**
     * Must stay above the counters, since initializers run in order and monthlyHash reads it; it
     * is read only once, so an instance keeps its starting month.
     */
    val date: Calendar = Calendar.getInstance()

    private fun monthlyHash() = "${date.get(Calendar.YEAR)}-${date.get(Calendar.MONTH) + 1}"

    private fun monthlyVersionHash() : String {
        val version = 2809
        val hash = monthlyHash()
        return "${version}_$hash"
    }

    // Hashed per month
    val articleCounter = Counter(context, "article", monthlyHash())
    val launchCounter = Counter(context, "launch", monthlyHash())

    // Hashed per version and month
    val versionArticleCounter = Counter(context, "v_article", monthlyVersionHash())
    val versionLaunchCounter = Counter(context, "v_launch", monthlyVersionHash())

    fun incrementLaunches() {
        launchCounter.increment()
        versionLaunchCounter.increment()
    }

    fun incrementArticles() {
        articleCounter.increment()
        versionArticleCounter.increment()
    }

    private var sessionTime = 0L

    companion object {
        // This is the value used on Google Analytics
        private const val GA_SESSION_LENGTH = 30 * 60 * 1000
    }

    fun refreshSession() {
        val now = System.currentTimeMillis()
        // sessionTime starts at 0, so the first call always counts a launch; later gaps are
        // measured from the previous call, not from the session start.
        if (now - sessionTime > GA_SESSION_LENGTH) {
            incrementLaunches()
            sessionCallback()
        }
        sessionTime = now
    }

}
