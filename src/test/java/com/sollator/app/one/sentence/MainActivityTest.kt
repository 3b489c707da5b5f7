package com.sollator.app.one.sentence

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollator.app.one.sentence.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    @Test
    fun startShowsTheDayGrid() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.dayList.isNotEmpty() }
        val list = activity.findViewById<RecyclerView>(R.id.list_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val today = activity.dayList.indexOfFirst { it.isToday }
        val cell = list.findViewHolderForAdapterPosition(today)!!.itemView
        assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.is_today).visibility)
        assertEquals(activity.getString(R.string.empty_desc), cell.findViewById<TextView>(R.id.word).text.toString())
        assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.word).visibility)
    }
}
