/*
 * Formats epoch milliseconds as UTC text through one shared instance.
 */
package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Writes a time in milliseconds as an ISO 8601 UTC time. */
class TimeFormatter {
    /**
     * A new formatter is built on each call, so no SimpleDateFormat state is shared between
     * callers of the shared instance.
     */
    fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(time))

    companion object {
        val instance = TimeFormatter()
    }
}
