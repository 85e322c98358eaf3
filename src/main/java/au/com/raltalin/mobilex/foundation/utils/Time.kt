package au.com.raltalin.mobilex.foundation.utils

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

typealias TimeUnit = java.util.concurrent.TimeUnit

val currentMillis: Long get() = System.currentTimeMillis()

/**
 * An ISO-8601 date-time as epoch milliseconds. Without an offset it is read in the device's time
 * zone; text that is not a date-time gives 0.
 */
val String.millis: Long
    get() = runCatching {
        DateTimeFormatter.ISO_DATE_TIME.parseBest(trim(), ZonedDateTime::from, LocalDateTime::from).let {
            (it as? ZonedDateTime ?: (it as LocalDateTime).atZone(ZoneId.systemDefault()))
                .toInstant().toEpochMilli()
        }
    }.getOrDefault(0L)

/**
 * A duration written "H:MM:SS", "MM:SS" or as whole seconds, in seconds; null when absent or not
 * in one of these forms.
 */
val String?.seconds: Long?
    get() = this?.trim()?.split(":")?.takeIf { it.size <= 3 }?.let { parts ->
        parts.fold(0L as Long?) { total, part -> part.toLongOrNull()?.let { n -> total?.times(60)?.plus(n) } }
    }

/**
 * The clock time in the device's locale and time zone, e.g. "9:05 PM".
 */
val Long.toTime: String get() = toDateTime("h:mm a")

/**
 * The day, e.g. "Mon 2 Jun".
 */
val Long.toDate: String get() = toDateTime("EEE d MMM")

/**
 * These epoch milliseconds in the given [SimpleDateFormat] pattern.
 */
fun Long.toDateTime(pattern: String): String = pattern.formatDate(this)

/**
 * [millis] in this [SimpleDateFormat] pattern, in the device's locale and time zone.
 */
fun String.formatDate(millis: Long): String = SimpleDateFormat(this, Locale.getDefault()).format(Date(millis))

/**
 * A duration in milliseconds as hours and minutes, e.g. "1h 5m", "2h" or "45m"; under a minute
 * it is whole seconds, e.g. "30s".
 */
fun Long.toTimeLabel(): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this)
    val hours = minutes / 60
    return when {
        minutes < 1 -> "${TimeUnit.MILLISECONDS.toSeconds(this).coerceAtLeast(0)}s"
        hours == 0L -> "${minutes}m"
        minutes % 60 == 0L -> "${hours}h"
        else -> "${hours}h ${minutes % 60}m"
    }
}
