/*
 * Formats Calendar values as text.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Day of month, zero-padded to two digits.
fun Calendar.dayString(): String = String.format("%02d", get(Calendar.DAY_OF_MONTH))

/**
 * A new SimpleDateFormat is built on every call, using the device's default locale unless one is
 * given.
 */
fun Calendar.formatStr(format: String, locale: Locale = Locale.getDefault()): String {
    val dateFormatter = SimpleDateFormat(format, locale)
    return dateFormatter.format(time)
}
