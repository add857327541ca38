/*
 * Formats and parses dates and elapsed times for display. It uses lazily built java.text
 * formatters that are fixed to the UK locale and to London or GMT time zones. The short and
 * article display patterns are read from string resources once, at first use, and chosen by the
 * device's 12/24 hour setting then; a later change to that setting doesn't reach them. Every
 * public function except formatToTime is @Synchronized on the object, because the shared
 * SimpleDateFormat instances are not thread-safe. Parse failures are logged through Timber and
 * yield null. Null inputs get fixed fallbacks ("", "-" or null).
 */
package com.lanrezo.online.domain.rules

import android.content.Context
import android.content.res.Resources
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import timber.log.Timber

object DateManager {
    /**
     * The ZZZ field reads a numeric offset such as +0100, so the offset written in the text, not
     * the parser's GMT zone, fixes the instant.
     */
    private const val PARSE_FORMAT: String = "yyyy-MM-dd'T'HH:mm:ssZZZ"
    private const val PARSE_DATE_FORMAT: String = "yyyy-MM-dd"

    /**
     * Built on first access, when getStringFormat reads the device's 12/24 hour setting; the
     * chosen pattern then stays for the process.
     */
    private val shortFormat: SimpleDateFormat by lazy {
        val resId24H = R.string.format_short_date_24_hours
        val resId12H = R.string.format_short_date_12_hours

        @Suppress("DEPRECATION")
        SimpleDateFormat(getStringFormat(resId24H, resId12H), Locale.UK).apply {
            timeZone = TimeZone.getTimeZone("Europe/London")
        }
    }

    @Suppress("DEPRECATION")
    private val dateFormat: DateFormat by lazy {
        // Uses the LONG UK date style and renders in London time, so the displayed day can differ
        // from the device zone's day.
        DateFormat.getDateInstance(DateFormat.LONG, Locale.UK).apply {
            timeZone = TimeZone.getTimeZone("Europe/London")
        }
    }

    @Suppress("DEPRECATION")
    private val dateTimeFormat: DateFormat by lazy {

        val resId24H = R.string.format_article_date_24_hours
        val resId12H = R.string.format_article_date_12_hours

        SimpleDateFormat(getStringFormat(resId24H, resId12H), Locale.UK).apply {
            timeZone = TimeZone.getTimeZone("Europe/London")
        }
    }

    @Suppress("DEPRECATION")
    private val dateParser: DateFormat by lazy {
        // No time zone is set here, so the parsed day starts at midnight in the JVM default zone,
        // unlike the GMT parsers below.
        SimpleDateFormat(PARSE_DATE_FORMAT, Locale.UK)
    }

    @Suppress("DEPRECATION")
    private val dateTimeParser: DateFormat by lazy {
        SimpleDateFormat(PARSE_FORMAT, Locale.UK).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
    }

    @Suppress("DEPRECATION")
    private val dateTimeISOParser: DateFormat by lazy {
        // The pattern has no offset field, so the text is always read as GMT wall time.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
    }

    @Suppress("DEPRECATION")
    private val timeFormat: DateFormat by lazy {
        // Always 24-hour "H:mm" (a quarter past nine prints as 9:15) whatever the device setting.
        SimpleDateFormat("H:mm", Locale.UK).apply {
            timeZone = TimeZone.getTimeZone("Europe/London")
        }
    }

    /**
     * Needs DependencyResolverImpl to hold an application; only the lazy shortFormat and
     * dateTimeFormat call this.
     */
    private fun getStringFormat(resourceId24HoursFormat: Int, resourceId12HoursFormat: Int): String {
        val context = DependencyResolverImpl.getInstance().application
        return if (android.text.format.DateFormat.is24HourFormat(context)) {
            context.getString(resourceId24HoursFormat)
        } else {
            context.getString(resourceId12HoursFormat)
        }
    }

    @Suppress("DEPRECATION")
    @Synchronized
    fun format(timeInMills: Long): String {
        // Calls the Date overload while holding the same object lock; the monitor is reentrant, so
        // the nested synchronized call is fine.
        return format(Date(timeInMills))
    }

    @Synchronized
    @JvmStatic
    @Suppress("DEPRECATION")
    fun format(date: Date?): String {
        if (date == null)
            return ""

        return dateTimeFormat.format(date)
    }

    @Synchronized
    @JvmStatic
    fun timeFormat(date: Date?): String {
        if (date == null)
            return ""

        return timeFormat.format(date)
    }

    @Synchronized
    @JvmStatic
    @Suppress("DEPRECATION")
    fun parse(input: String?): Date? {
        if (input == null)
            return null

        var date: Date? = null
        // DateFormat.parse(String) parses from the start and may ignore trailing text; if the
        // start doesn't match, the ParseException is logged and null is returned.
        try {
            date = dateTimeParser.parse(input)
        } catch (e: Exception) {
            Timber.e("Error parsing Data  %s", e.message)
        }

        return date
    }

    @Synchronized
    @JvmStatic
    @Suppress("DEPRECATION")
    fun parseDate(input: String?): Date? {
        if (input == null)
            return null

        var date: Date? = null
        try {
            date = dateParser.parse(input)
        } catch (e: Exception) {
            Timber.e("Error parsing Data  %s", e.message)
        }

        return date
    }

    @Synchronized
    @JvmStatic
    fun parseDateTimeISO(input: String?): Date? {
        if (input == null)
            return null

        var date: Date? = null
        try {
            date = dateTimeISOParser.parse(input)
        } catch (e: Exception) {
            Timber.e("Error parsing Data  %s", e.message)
        }

        return date
    }

    @Synchronized
    @JvmStatic
    fun convertToShortHandMonth(input: String?): String {
        if (input == null)
            return ""

        // Both formatters are built on every call. A full English month name becomes its
        // three-letter form, so "March" turns into "Mar". Unparseable text gives "-", while null
        // gives "".
        val formatter = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH)
        val shortMonthFormatter = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)
        try {
            val date = LocalDate.parse(input, formatter)
            return date.format(shortMonthFormatter)
        } catch (e: Exception) {
            Timber.e(e, "Date parse error")
        }

        return "-"
    }

    @Synchronized
    @JvmStatic
    fun getTimeForDate(textDate: String?): Long {
        // Returns epoch milliseconds; null or unparseable text gives 0 because parse already
        // returns null on failure.
        return try {
            textDate?.let {
                parse(it)?.time
            } ?: 0
        } catch (e: Exception) {
            Timber.e(e, "Date parse error")
            0
        }
    }

    @Synchronized
    @JvmStatic
    fun formatElapsedTime(milliseconds: Long): String {
        // Negative input is clamped to 0. Buckets by integer division: under 60 000 ms is seconds,
        // under 3 600 000 minutes, under 86 400 000 hours, else days. For example, 5 400 000 ms
        // gives 1 hour. The count both picks the plural form and fills the format.
        val m = milliseconds.coerceAtLeast(0L)
        val resources: Resources = DependencyResolverImpl.getInstance().resources
        if (m < 60000) {
            val secs = (m / 1000).toInt()
            return resources.getQuantityString(R.plurals.format_elapsed_secs, secs, secs)
        }
        if (m < 3600000) {
            val mins = (m / 60000).toInt()
            return resources.getQuantityString(R.plurals.format_elapsed_mins, mins, mins)
        }
        if (m < 86400000) {
            val hrs = (m / 3600000).toInt()
            return resources.getQuantityString(R.plurals.format_elapsed_hrs, hrs, hrs)
        }
        val days = (m / 86400000).toInt()
        return resources.getQuantityString(R.plurals.format_elapsed_days, days, days)
    }

    @Synchronized
    @JvmStatic
    fun formatElapsedTimeSingleLine(milliseconds: Long): String {
        val m = milliseconds.coerceAtLeast(0L)
        // Same buckets with a one-letter unit, so 90 000 ms gives "1m".
        if (m < 60000) {
            val secs = (m / 1000).toInt()
            return "${secs}s"
        }
        if (m < 3600000) {
            val mins = (m / 60000).toInt()
            return "${mins}m"
        }
        if (m < 86400000) {
            val hrs = (m / 3600000).toInt()
            return "${hrs}h"
        }
        val days = (m / 86400000).toInt()
        return "${days}d"
    }

    @Deprecated("Use formatElapsedTimeLongFormSingleLine(resources, millis) for correct plurals")
    @Synchronized
    @JvmStatic
    fun formatElapsedTimeLongFormSingleLine(milliseconds: Long): String {
        // Same buckets, with a fixed English unit word appended to the number.
        val m = milliseconds.coerceAtLeast(0L)
        if (m < 60000) {
            val secs = (m / 1000).toInt()
            return "$secs seconds"
        }
        if (m < 3600000) {
            val mins = (m / 60000).toInt()
            return "$mins minutes"
        }
        if (m < 86400000) {
            val hrs = (m / 3600000).toInt()
            return "$hrs hours"
        }
        val days = (m / 86400000).toInt()
        return "$days days"
    }

    @Synchronized
    @JvmStatic
    fun formatElapsedTimeLongFormSingleLine(resources: Resources, milliseconds: Long): String {
        // Same buckets, but the plural strings come from the caller's Resources instead of the
        // resolver.
        val m = milliseconds.coerceAtLeast(0L)
        if (m < 60000) {
            val secs = (m / 1000).toInt()
            return resources.getQuantityString(R.plurals.time_seconds, secs, secs)
        }
        if (m < 3600000) {
            val mins = (m / 60000).toInt()
            return resources.getQuantityString(R.plurals.time_minutes, mins, mins)
        }
        if (m < 86400000) {
            val hrs = (m / 3600000).toInt()
            return resources.getQuantityString(R.plurals.time_hours, hrs, hrs)
        }
        val days = (m / 86400000).toInt()
        return resources.getQuantityString(R.plurals.time_days, days, days)
    }

    @Synchronized
    fun formatElapsedTime7DaysAgo(resources: Resources, publishedTime: Long): String {
        // Zero or negative times give an empty string.
        if (publishedTime <= 0) return ""

        val systemZone = Clock.systemDefaultZone()
        val instantPublished = Instant.ofEpochMilli(publishedTime)
        val instantNow = systemZone.instant()
        // A publish time in the future gives a negative duration. It still passes the
        // under-seven-days test, and the callee's clamp turns it into 0 seconds.
        val durationSincePublished = Duration.between(instantPublished, instantNow)

        // toDays() truncates, so 6 days 23 hours still shows relative text; from a full 7 days on
        // it falls back to the short date.
        return if (durationSincePublished.toDays() < 7) {
            val elapsedTime =
                formatElapsedTimeLongFormSingleLine(resources, durationSincePublished.toMillis())
            resources.getString(R.string.podcast_details_item_time_ago, elapsedTime)
        } else {
            formatShort(Date(publishedTime))
        }
    }

    @JvmStatic
    @Synchronized
    fun formatShort(date: Date?): String {
        // Unlike format, a null date gives "-" here.
        if (date == null)
            return "-"

        return shortFormat.format(date)
    }

    @JvmStatic
    @Synchronized
    fun formatDate(date: Date?): String? {
        // Null in, null out; this is the only formatter whose result is nullable.
        if (date == null)
            return null

        return dateFormat.format(date)
    }

    @JvmStatic
    @Synchronized
    fun formatSecondsToMin(time: Double?): String {
        // Both the Double-to-Long step and TimeUnit.convert truncate, so 119.9 seconds becomes
        // 119, then 1, giving "1 min".
        return if (time == null)
            "-"
        else
            (TimeUnit.MINUTES.convert(
                time.toLong(),
                TimeUnit.SECONDS
            ).toString() + " min")

    }

    /**
     * Not synchronized, since it uses no shared formatter. Fractions are dropped and minutes are
     * not capped: 3725.6 becomes 3725 and prints "62:05".
     */
    fun formatToTime(time: Double): String {
        val totalSecs = time.toInt()
        val minutes = totalSecs / 60
        val seconds = totalSecs % 60

        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }
}
