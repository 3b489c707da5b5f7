/*
 * Robolectric checks of the rules under the screens. They cover SentenceViewModel's day window and
 * paging, PreferenceUtil's typed storage, the string helpers, DayModel's names, and how
 * BaseCallback sorts responses. window() stores a first-use time, builds a fresh model and returns
 * it with its first list of days, which more() collects from the LiveData.
 */
package com.sollator.app.one.sentence

import app.one.sentence.viewmodel.SentenceViewModel
import app.util.PreferenceUtil
import app.util.getFirstWordEn
import app.util.isEnglish
import app.util.isHttpUrl
import app.util.textLength
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sollator.app.one.sentence.api.BaseResource
import com.sollator.app.one.sentence.api.ImageApi
import com.sollator.app.one.sentence.app.MyApplication
import com.sollator.app.one.sentence.model.DayModel
import com.sollator.app.one.sentence.tools.network.BaseCallback
import com.sollator.app.one.sentence.tools.network.RetrofitUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    init {
        ApiServer.url
    }

    /**
     * The model is returned as well, so getMoreDays pages on from where this window ends.
     */
    private fun window(daysAgo: Long): Pair<SentenceViewModel, List<DayModel>> {
        PreferenceUtil.put("first_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))
        val model = SentenceViewModel(MyApplication.instance).apply { initFirstTime() }
        return model to more { model.loadRecentDays(MyApplication.instance) }
    }

    private fun more(load: () -> androidx.lifecycle.LiveData<List<DayModel>>): List<DayModel> {
        var days: List<DayModel>? = null
        // The first value delivered is taken; the observer stays registered.
        load().observeForever { days = it }
        waitFor { days != null }
        return days!!
    }

    @Test
    fun theDayWindowEndsAtTheFirstDay() {
        val (young, days) = window(5)
        // Five days back gives 9 entries: indices 0 to 5 run from five days ago to today, and
        // indices 6 to 8 are future days.
        assertEquals(9, days.size)
        assertEquals(5, days.indexOfFirst { it.isToday })
        assertEquals(listOf(false, true), days.subList(5, 7).map { it.isFuture })
        // The window already reaches the first day, so paging gives nothing.
        assertTrue(more { young.getMoreDays(MyApplication.instance) }.isEmpty())

        val (old, recent) = window(20)
        // Twenty days back gives 18 entries with today at index 14, so the window starts 14 days
        // back.
        assertEquals(18, recent.size)
        assertEquals(14, recent.indexOfFirst { it.isToday })
        val earlier = more { old.getMoreDays(MyApplication.instance) }
        // Paging adds the 6 days from 20 to 15 days back, in ascending order. Its last day is the
        // one just before recent.first(), as the next lines check.
        assertEquals(6, earlier.size)
        val next = earlier.last().date.clone() as Calendar
        next.add(Calendar.DAY_OF_MONTH, 1)
        assertEquals(recent.first().date, next)
        assertTrue(more { old.getMoreDays(MyApplication.instance) }.isEmpty())
    }

    @Test
    fun preferencesKeepEachType() {
        // Each pair is a value and a default of the same type: Int, String, Long, Float and
        // Boolean each come back unchanged.
        listOf(3 to 0, "s" to "", 4L to 0L, 1.5f to 0f, true to false).forEachIndexed { i, (value, default) ->
            PreferenceUtil.put("key$i", value)
            assertEquals(value, PreferenceUtil.get("key$i", default))
        }
        // A Double is refused, on put and on get alike, with IllegalAccessException.
        assertTrue(runCatching { PreferenceUtil.put("key", 1.0) }.exceptionOrNull() is IllegalAccessException)
        assertTrue(runCatching { PreferenceUtil.get("key", 1.0) }.exceptionOrNull() is IllegalAccessException)
    }

    @Test
    fun stringRules() {
        // A Chinese character counts two and a newline counts one: "ab中" is 4 and "a\nb" is 3.
        assertEquals(4, "ab中".textLength())
        assertEquals(3, "a\nb".textLength())
        // The digit is dropped and everything after the space is cut, so "ab1c d" gives "abc".
        assertEquals("abc", "ab1c d".getFirstWordEn())
        assertTrue("Hello".isEnglish())
        assertFalse("中".isEnglish())
        assertTrue("https://x".isHttpUrl())
        assertFalse("file:///x".isHttpUrl())
    }

    @Test
    fun dayModelNamesItsDateAndMonth() {
        val day = DayModel(Calendar.getInstance().apply { set(2026, Calendar.MARCH, 7) }, false, false, null)
        // dateTime is year, month and day, zero-padded and joined by dashes.
        assertEquals("2026-03-07", day.dateTime)
        assertEquals("Mar", day.getMonthStr(MyApplication.instance))
    }

    @Test
    fun callbackOutcomes() {
        var result = ""
        val callback = object : BaseCallback<String, BaseResource<String>>() {
            override fun onSuccess(data: String?) {
                result = "ok $data"
            }

            override fun onFailure(msg: String, data: String?, code: Int?) {
                result = "$code $msg $data"
            }
        }
        // The call is only passed to the callback and never executed here.
        val call = RetrofitUtils.getRetrofit().create(ImageApi::class.java).likeImage("x")
        val type = object : TypeToken<BaseResource<String>>() {}.type
        fun body(json: String): BaseResource<String> = Gson().fromJson(json, type)
        // Code 0 goes to onSuccess with the data.
        callback.onResponse(call, Response.success(body("""{"code":0,"message":"m","data":"7"}""")))
        assertEquals("ok 7", result)
        // Any other code goes to onFailure with the server's message, data and code.
        callback.onResponse(call, Response.success(body("""{"code":3,"message":"bad","data":"x"}""")))
        assertEquals("3 bad x", result)
        // A missing body becomes code 500 with the message "result is null".
        callback.onResponse(call, Response.success(null))
        assertEquals("500 result is null null", result)
        // A transport failure becomes code 500 with the exception's toString as the message.
        callback.onFailure(call, IOException("down"))
        assertEquals("500 java.io.IOException: down null", result)
    }
}
