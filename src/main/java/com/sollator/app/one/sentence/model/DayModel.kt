/*
 * One calendar day in the grid, with today and future flags and an optional card; the day, month
 * and year are read straight from the Calendar.
 */
package com.sollator.app.one.sentence.model

import android.content.Context
import com.sollator.app.one.sentence.R
import app.util.formatStr
import java.io.Serializable
import java.util.Calendar

data class DayModel(
        val date: Calendar,
        val isToday: Boolean,
        val isFuture: Boolean,
        var card: CardModel?
) : Serializable {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy.
     */
    var hasInit: Boolean = false

    val dateTime: String
        get() = date.formatStr("yyyy-MM-dd")

    fun getDay(): Int = date.get(Calendar.DAY_OF_MONTH)

    /**
     * Calendar.MONTH is zero-based, so January gives 0; getMonthStr uses it as an index, and
     * R.array.month needs twelve entries.
     */
    fun getMonth(): Int = date.get(Calendar.MONTH)

    fun getYear(): Int = date.get(Calendar.YEAR)

    fun getMonthStr(context: Context): String = context.resources.getStringArray(R.array.month)[getMonth()]

    fun getWeekStr(): String? = date.formatStr("EE")
}
