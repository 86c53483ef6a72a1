/*
 * Turns dates into display text using the default locale. formatDate renders a Date with a pattern
 * and returns "N/A" if formatting throws. formatNow renders the current time with java.time on API
 * 26 and later, and with SimpleDateFormat before that. formatTimeAgo builds relative labels such
 * as "2 hours ago | 03:15 PM" by comparing calendar fields of the given date against now, and
 * takes the absolute part of each label from formatDate.
 */
package com.braviria.techiapplib.util

import android.os.Build
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateUtils {

    companion object {
        /**
         * Any exception, such as one from an invalid pattern, is caught and printed, and the
         * literal "N/A" is returned instead.
         */
        fun formatDate(date: Date, outputFormat: String): String {
            return try {
                val sdf =
                    SimpleDateFormat(outputFormat, Locale.getDefault())
                sdf.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                "N/A"
            }
        }


        @JvmStatic
        fun formatNow(dateFormat: String): String {
            // LocalDateTime is only available from API 26, hence the version check; both branches
            // format in the device's default time zone.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalDateTime.now().format(DateTimeFormatter.ofPattern(dateFormat))
            } else {
                SimpleDateFormat(dateFormat, Locale.getDefault()).format(Date())
            }
        }

        @JvmStatic
        fun formatTimeAgo(date: Date): String {

            // This initial pattern is used only by the "a moment ago" branch; every other branch
            // replaces it.
            var outputFormat = "hh:mm"

            val dt1: Calendar = Calendar.getInstance()//firstDate
            dt1.time = date

            val startYear: Int = dt1.get(Calendar.YEAR)

            val startMonth: Int = dt1.get(Calendar.MONTH)

            val startDay: Int = dt1.get(Calendar.DAY_OF_MONTH)

            val startHrs: Int = dt1.get(Calendar.HOUR_OF_DAY)

            val startMin: Int = dt1.get(Calendar.MINUTE)

            // current time
            val dt2: Calendar = Calendar.getInstance()

            val endYear: Int = dt2.get(Calendar.YEAR)
            val endMonth: Int = dt2.get(Calendar.MONTH)
            val endDay: Int = dt2.get(Calendar.DAY_OF_MONTH)
            val endHrs: Int = dt2.get(Calendar.HOUR_OF_DAY)
            val endMin: Int = dt2.get(Calendar.MINUTE)
            // Minutes between the two times of day, ignoring the dates. For example, a date at
            // 10:15 and now at 12:40 gives 760 - 615 = 145, which becomes "2 hours ago". A time of
            // day later than now gives a negative value.
            val minutes: Int = endHrs * 60 + endMin - (startHrs * 60 + startMin)


            var finalDate: String

            // Taken when the date's year and month are both not earlier than now's; any other date
            // gets a plain absolute timestamp with no relative prefix.
            if (startYear >= endYear && startMonth >= endMonth) { //SAME YEAR AND SAME MONTH

                // A day difference takes priority over the time-of-day checks. For example, a date
                // on the 3rd with now on the 5th gives "2 days ago | " followed by the full date.
                if (startDay < endDay) {
                    outputFormat = "dd MMM yyyy hh mm a"
                    val diff = endDay - startDay
                    finalDate =
                        if (diff == 1) "$diff day ago | ${formatDate(
                            date,
                            outputFormat
                        )}"
                        else "$diff days ago | ${formatDate(
                            date,
                            outputFormat
                        )}"
                } else if (minutes >= 60) {
                    outputFormat = "hh:mm a"
                    // Integer division truncates, so 119 minutes shows as "1 hour ago".
                    val diff = minutes / 60
                    finalDate =
                        if (diff == 1) "$diff hour ago | ${formatDate(
                            date,
                            outputFormat
                        )}"
                        else "$diff hours ago |  ${formatDate(
                            date,
                            outputFormat
                        )}"
                } else if (minutes > 0) {
                    outputFormat = "hh:mm a"
                    val diff = minutes
                    finalDate =
                        if (diff == 1) "$diff minute ago | ${formatDate(
                            date,
                            outputFormat
                        )}"
                        else "$diff minutes ago |  ${formatDate(
                            date,
                            outputFormat
                        )}"
                } else {
                    // Reached when minutes is zero or negative, which includes later times on the
                    // same day; this label uses a dot separator instead of a pipe.
                    finalDate = "a moment ago . ${formatDate(date, outputFormat)}"
                }
            } else {
                outputFormat = "dd MMM yyyy hh mm"
                finalDate = formatDate(date, outputFormat)
            }
            return finalDate
        }

    }
}
