/*
 * Parses period text in the PnYnMnWnD form into a whole number of days, converting years and
 * months with average Gregorian lengths, and exposes that span in milliseconds.
 */
package com.lanrezo.online.domain.utils

import java.text.ParseException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.math.roundToInt

class Period private constructor(val days: Int) {

    companion object {
        /**
         * Average Gregorian month, YEAR_DAYS divided by 12.
         */
        private const val MONTH_DAYS = 30.436875
        private const val YEAR_DAYS = 365.2425
        private val PATTERN =
            Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?",
                Pattern.CASE_INSENSITIVE)

        @Throws(ParseException::class)
        fun parse(text: CharSequence): Period {
            val matcher = PATTERN.matcher(text)
            if (matcher.matches()) {
                // A leading minus flips every part, so "-P-1D" gives +1 day.
                val negate = if ("-" == matcher.group(1)) -1 else 1
                val year = matcher.group(2)
                val month = matcher.group(3)
                val week = matcher.group(4)
                val day = matcher.group(5)
                // A bare "P" matches but has no parts, so it falls through to the ParseException
                // below.
                if (year != null || month != null || week != null || day != null) {
                    try {
                        // Example: "P1Y2M" gives 365.2425 + 2 × 30.436875 = 426.11625, rounded to
                        // 426 days.
                        return Period((parseNumber(text, year, negate) * YEAR_DAYS +
                                parseNumber(text, month, negate) * MONTH_DAYS +
                                (parseNumber(text, week, negate) * 7 + parseNumber(
                                    text,
                                    day,
                                    negate)).toDouble()).roundToInt())
                    } catch (ex: NumberFormatException) {
                        // Digit runs too large for Int make parseInt throw, which is reported as a
                        // ParseException at offset 0.
                        throw ParseException("Text cannot be parsed to a Period: $text", 0)
                    }
                }
            }
            throw ParseException("Text cannot be parsed to a Period $text", 0)
        }

        @Throws(NumberFormatException::class)
        private fun parseNumber(text: CharSequence, str: String?, negate: Int): Int {
            return if (str == null) {
                0
            } else {
                Integer.parseInt(str) * negate
            }
        }
    }

    val inMillis: Long
        get() = TimeUnit.DAYS.toMillis(days.toLong())

}
