/*
 * Formats numbers and timestamps for display: counts shortened with magnitude suffixes, elapsed
 * time as localized "ago" strings or calendar dates, and post ids turned into and back from a
 * character-substituted form. Timestamps come in as Double seconds since the epoch and go through
 * toMilliseconds before they are compared with System.currentTimeMillis(). The locale and the
 * suffix strings are read from the injected context once, when the object is built.
 */
package landaZo.core.utils

import android.content.Context
import android.text.format.DateUtils
import landaZo.core.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.floor

internal class FormatHelper @Inject constructor(
    private val context: Context
) {
    /**
     * Used by formatCount; timeFormat formats its dates with Locale.getDefault() instead.
     */
    private val locale: Locale = LocaleManager.getLocale(context)
    /**
     * Indexed by the recursion depth of roundedMetricPrefixFormat: depth 0 gives 'K', depth 1
     * gives 'M', and so on.
     */
    private val prefix = charArrayOf('K', 'M', 'B', 'T')
    /**
     * Index 0 is empty, so counts that never reach 1000 in formatCount get no suffix;
     * formatCount's suffix counter is the index into this array.
     */
    private val suffixes = arrayOf(
        "",
        context.getString(R.string.landazo_core_kilo_suffix),
        context.getString(R.string.landazo_core_mega_suffix),
        context.getString(R.string.landazo_core_giga_suffix),
        context.getString(R.string.landazo_core_tera_suffix),
        context.getString(R.string.landazo_core_peta_suffix)
    )

    /**
     * Example: 1500 -> "1.5K"; 12345 -> 12.3 -> "12K"; 1234567 -> 1234.5, which is at least 1000,
     * so the call recurses with 1234 at iteration 1 and gives "1.2M".
     */
    fun roundedMetricPrefixFormat(number: Int, iteration: Int = 0): String {
        if (number <= 999) {
            return number.toString()
        } else {
            // Integer division drops the last two digits before dividing by 10, so the tenth is
            // truncated, not rounded: 1999 -> 19 -> 1.9.
            val ret = ((number / 100).toDouble()) / 10.0
            val isRound = (ret * 10) % 10 == 0.0 // true if the decimal part is equal to 0 (then it's trimmed anyway)
            // Because ret > 99.9 implies ret > 9.99, the trimming test reduces to "round, or at
            // least 10": a decimal is shown only for values under 10 whose tenth is non-zero.
            return if (ret < 1000.0) {
                // this determines the class, i.e. 'k', 'm' etc
                ("" + if (ret > 99.9 || isRound
                        || !isRound && ret > 9.99
                ) { // this decides whether to trim the decimals
                    (ret * 10).toInt() / 10 // (int) ret - trim to even number
                } else {
                    ret
                } + prefix[iteration])
            } else
            // large number of digits will be in the magnitude of 1000s, so we'll call again and divide further
                roundedMetricPrefixFormat(ret.toInt(), iteration + 1)
        }
    }

    /**
     * Strings come from the context passed as a parameter. The when checks the largest unit first.
     * A future time (negative diff) reads "just now". More than 7 whole days shows a date, with
     * the year only when it differs from the current year.
     */
    fun timeFormat(context: Context, time: Double): String {
        val posted = Date(toMilliseconds(time))
        val diff = System.currentTimeMillis() - posted.time

        // Each unit is truncated from the full difference, not taken as a remainder: 90 minutes
        // gives hours = 1 and minutes = 90, and the hours branch wins.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds)
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val days = TimeUnit.SECONDS.toDays(seconds)

        return when {
            seconds < 0L -> context.getString(R.string.landazo_core_just_now)
            days != 0L -> {
                if (days > 7) {
                    val sdf = if (Calendar.getInstance().get(
                            Calendar.YEAR
                        ) == Calendar.getInstance().apply {
                            timeInMillis = posted.time
                        }.get(Calendar.YEAR)
                    ) {
                        SimpleDateFormat("d MMM", Locale.getDefault())
                    } else {
                        SimpleDateFormat("d MMM, yyyy", Locale.getDefault())
                    }
                    sdf.format(posted)
                } else {
                    String.format(context.getString(R.string.landazo_core_days_ago), days)
                }
            }

            hours != 0L -> String.format(context.getString(R.string.landazo_core_hours_ago), hours)
            minutes != 0L -> String.format(
                context.getString(R.string.landazo_core_minutes_ago),
                minutes
            )

            else -> context.getString(R.string.landazo_core_just_now)
        }
    }

    /**
     * Example: 1500 -> 1.5 with suffix index 1, fraction 0.5001 -> "%.1f" -> "1.5" plus the kilo
     * suffix. 1040 -> 1.04, fraction below 0.1 -> "%.0f" -> "1". Counts below 1000, negatives
     * included, never enter the loop and print as whole numbers.
     */
    @Suppress("MagicNumber")
    fun formatCount(count: Int, shorter: Boolean = true): String {
        var number = count.toDouble()
        var suffix = 0
        while (number >= 1000) {
            suffix++
            number /= 1000
        }
        // The small offset pushes fractions that land just under a threshold through floating
        // division over it, before the 0.1 and 0.999 checks.
        val decimal = number - floor(number) + 1e-4

        val format = if (suffix == 0 || decimal < 0.1 || decimal >= 0.999) {
            "%.0f%s"
        } else if (shorter) {
            "%.1f%s"
        } else {
            "%.2f%s"
        }
        return String.format(locale, format, number, suffixes[suffix])
    }

    @Suppress("MagicNumber")
    fun formatRelativeTime(time: Double): String {
        val timeMillis = toMilliseconds(time)
        return formatRelativeTime(timeMillis)
    }

    /**
     * Uses fixed buckets of a minute, an hour, a day and a week in milliseconds. Anything older
     * than a week goes to DateUtils for an abbreviated relative span. A future timestamp gives a
     * negative diff and reads "just now". Example: a diff of 5,400,000 ms (90 min) falls into the
     * hours bucket and gives 1 hour.
     */
    @Suppress("MagicNumber")
    fun formatRelativeTime(timeMillis: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - timeMillis

        return when {
            diff < 60_000 -> context.getString(R.string.landazo_core_just_now)
            diff < 3_600_000 -> {
                val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                String.format(context.getString(R.string.landazo_core_minutes_ago), minutes)
            }

            diff < 86_400_000 -> {
                val hours = TimeUnit.MILLISECONDS.toHours(diff)
                String.format(context.getString(R.string.landazo_core_hours_ago), hours)
            }

            diff < 604_800_000 -> {
                val days = TimeUnit.MILLISECONDS.toDays(diff)
                String.format(context.getString(R.string.landazo_core_days_ago), days)
            }

            else -> {
                DateUtils.getRelativeTimeSpanString(
                    timeMillis,
                    now,
                    DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE
                ).toString()
            }
        }
    }

    companion object {
        /**
         * Replaces the full prefix first, so its colons are not turned into '~'. Then underscores
         * become '$' and slashes become "$2F".
         */
        fun encodePostId(postId: String): String {
            return postId.replace("urn:uri:base64:", "urn\$3Auri\$3Abase64\$3A").replace(",", ";")
                .replace("_", "\$").replace(":", "~").replace("/", "\$2F")
        }

        fun decodePostId(postId: String): String {
            // Restores the prefix before the single-'$' replacement so the prefix's '$' characters
            // survive, and "$2F" before lone '$' so slashes come back. An id that already held
            // ';', '$' or '~' before encoding does not come back unchanged.
            return postId.replace("urn\$3Auri\$3Abase64\$3A", "urn:uri:base64:").replace(";", ",")
                .replace("\$2F", "/").replace("\$", "_").replace("~", ":")
        }

        fun toMilliseconds(timeIntervalSince1970: Double): Long {
            // Fractions below one millisecond are truncated: 1.5 seconds -> 1500 ms.
            return (timeIntervalSince1970 * 1000).toLong()
        }

        fun toTimeInterval(timeMillis: Long): Double {
            return timeMillis.toDouble() / 1000
        }
    }
}
