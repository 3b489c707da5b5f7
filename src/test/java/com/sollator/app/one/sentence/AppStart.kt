package com.sollator.app.one.sentence

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.sollator.app.one.sentence.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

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
        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        repeat(2) {
            // Fresco fades a picture in from its first draw on, so the clock moves between two draws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            window.draw(Canvas(bitmap))
        }
        activity.dayList.forEach {
            println("${it.dateTime} ${if (it.isToday) "today" else if (it.isFuture) "future" else ""} ${it.card?.sentence ?: ""}")
        }
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/start.png")
    }
}
