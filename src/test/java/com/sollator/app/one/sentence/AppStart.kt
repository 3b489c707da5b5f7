package com.sollator.app.one.sentence

import android.graphics.Bitmap
import android.graphics.Canvas
import com.sollator.app.one.sentence.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start, not a test: Android's launch of MyApplication and MainActivity in Robolectric,
 * printing the days the grid shows and saving the window as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.dayList.isNotEmpty() }
        Thread.sleep(1000)
        waitFor { true }
        activity.dayList.forEach {
            println("${it.dateTime} ${if (it.isToday) "today" else if (it.isFuture) "future" else ""} ${it.card?.sentence ?: ""}")
        }
        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/start.png")
    }
}
