/*
 * Robolectric tests of MainActivity's day grid. launch() can first move the stored first-use time
 * back by some days. It then builds the activity, waits for dayList to fill and lays out the list.
 * cell() reads a bound row's view by adapter position. card() writes a card straight into Room on
 * a worker thread. Tests then reopen or resume the activity to see the card drawn.
 */
package com.sollator.app.one.sentence

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.PreferenceUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.sollator.app.one.sentence.activity.InputActivity
import com.sollator.app.one.sentence.activity.MainActivity
import com.sollator.app.one.sentence.app.MyApplication
import com.sollator.app.one.sentence.database.AppDatabase
import com.sollator.app.one.sentence.model.CardModel
import com.sollator.app.one.sentence.model.DayModel
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    init {
        ApiServer.url
    }

    private fun launch(daysAgo: Long? = null): ActivityController<MainActivity> {
        // first_time holds milliseconds; with no argument the stored value is left as it is.
        daysAgo?.let { PreferenceUtil.put("first_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(it)) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { controller.get().dayList.isNotEmpty() }
        // Laying out the list binds the rows that cell() looks up. A position with no bound row
        // makes cell() fail on !!.
        layout(controller.get().findViewById(R.id.list_view))
        return controller
    }

    private fun open(daysAgo: Long? = null): MainActivity = launch(daysAgo).get()

    private fun cell(activity: MainActivity, position: Int): View =
        activity.findViewById<RecyclerView>(R.id.list_view).findViewHolderForAdapterPosition(position)!!.itemView

    private fun card(day: DayModel, sentence: String) = io {
        AppDatabase.getInstance(MyApplication.instance).cardDao().insertCard(CardModel().apply {
            dateTime = day.dateTime
            this.sentence = sentence
            // Every card gets a picture path on the test server, so its cell shows an image.
            path = "${ApiServer.url}images/blue.jpg"
        })
    }

    @Test
    fun startSetsUpTheAppAndAsksForStorage() {
        val activity = open()
        assertTrue(Fresco.hasBeenInitialized())
        // In the analytics stub, setPageCollectionMode only stores the mode in pageMode, which is
        // what this reads.
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode)
        assertEquals(activity.getString(R.string.app_name), activity.supportActionBar!!.title)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
    }

    @Test
    fun gridMarksTodayAndShowsSavedCards() {
        // With -1 stored, the open below must replace it with a real time.
        PreferenceUtil.put("first_time", -1L)
        open()
        assertNotEquals(-1L, PreferenceUtil.get("first_time", -1L))
        val activity = open(5)
        val days = activity.dayList
        val today = days.indexOfFirst { it.isToday }
        // Every day up to today is past or present, and every day after it is in the future.
        assertTrue(days.take(today + 1).none { it.isFuture } && days.drop(today + 1).all { it.isFuture })
        card(days[today - 1], "Hello world")
        val activity2 = open(5)
        val yesterday = cell(activity2, today - 1)
        // A cell shows only the sentence's first word, so "Hello world" reads "Hello".
        waitFor { yesterday.findViewById<TextView>(R.id.word).text == "Hello" }
        assertEquals(View.VISIBLE, yesterday.findViewById<View>(R.id.image).visibility)
        val todayCell = cell(activity2, today)
        assertEquals(View.VISIBLE, todayCell.findViewById<View>(R.id.is_today).visibility)
        assertEquals(View.VISIBLE, todayCell.findViewById<View>(R.id.word).visibility)
        // Today without a card shows the empty hint instead of a word.
        assertEquals(activity2.getString(R.string.empty_desc), todayCell.findViewById<TextView>(R.id.word).text)
        val future = cell(activity2, today + 1)
        assertEquals("", future.findViewById<TextView>(R.id.word).text)
        assertEquals(View.GONE, future.findViewById<View>(R.id.image).visibility)
    }

    @Test
    fun refreshPutsEarlierDaysInFrontUntilTheFirstDay() {
        val activity = open(40)
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // The refresh listener has no public getter, so it is read from the private mListener
        // field.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(swipe) as SwipeRefreshLayout.OnRefreshListener
        val first = activity.dayList.first().date.clone() as java.util.Calendar
        listener.onRefresh()
        // The first refresh puts 12 earlier days in front, and the list grows to 30.
        waitFor { activity.dayList.size == 30 }
        first.add(java.util.Calendar.DAY_OF_MONTH, -12)
        assertEquals(first, activity.dayList.first().date)
        // The remaining refreshes add the days left before the first day, 15 here, ending at 45.
        // The refresh with nothing left shows the no-more-data toast.
        repeat(3) { listener.onRefresh() }
        waitFor { shows(activity.window.decorView, activity.getString(R.string.toast_no_more_data)) }
        assertEquals(45, activity.dayList.size)
    }

    @Test
    fun tappingAFutureDayShowsAHint() {
        val activity = open()
        cell(activity, activity.dayList.indexOfFirst { it.isFuture }).performClick()
        waitFor { shows(activity.window.decorView, activity.getString(R.string.toast_day_is_future)) }
    }

    @Test
    fun tappingADayOpensItAndRedrawsItOnReturn() {
        val controller = launch(9)
        val activity = controller.get()
        // Two days before today, which has a past day because first_time is 9 days back.
        val position = activity.dayList.indexOfFirst { it.isToday } - 2
        val day = activity.dayList[position]
        cell(activity, position).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(InputActivity::class.java.name, started.component!!.className)
        assertEquals(day.dateTime, (started.getSerializableExtra("data") as DayModel).dateTime)
        card(day, "Back again")
        // Pausing and resuming makes the activity reload the tapped day's card and redraw its
        // cell, without a new launch.
        controller.pause().resume()
        waitFor { day.card?.sentence == "Back again" && cell(activity, position).findViewById<TextView>(R.id.word).text == "Back" }
    }

    @Test
    fun addActionOpensToday() {
        val activity = open()
        assertTrue(activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.action_add) != null)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_add))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(InputActivity::class.java.name, started.component!!.className)
        // No "data" extra is sent, which InputActivity treats as today.
        assertNull(started.getSerializableExtra("data"))
    }
}
