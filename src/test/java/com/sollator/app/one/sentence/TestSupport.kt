/*
 * Helpers shared by the Robolectric tests. They cover waiting by pumping the main looper, running
 * blocks on a worker thread, fixed-size layout, and searching a view tree for a text. ApiServer
 * runs the image API as a separate JVM process and publishes its URL.
 */
package com.sollator.app.one.sentence

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import kotlin.concurrent.thread

/** Idles the main looper until the condition holds, for the app's coroutines and callbacks. */
fun waitFor(condition: () -> Boolean) {
    // The deadline is 15 seconds; a test that runs past it fails with "timed out".
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives worker threads, such as Room and network calls, time to post their
        // results before the next idle.
        Thread.sleep(20)
    }
}

/** Room refuses the main thread, which is the test's. */
fun <T> io(block: () -> T): T {
    var result: T? = null
    // Joining the thread makes result visible here. If block throws, the exception stays on the
    // worker thread and null is returned.
    thread { result = block() }.join()
    @Suppress("UNCHECKED_CAST")
    return result as T
}

fun layout(view: View) {
    // The size is exact, so every test lays out at 1080×1920 pixels whatever the configured
    // screen.
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
}

/**
 * Searches the tree depth first for a TextView whose whole text equals the given text; any other
 * leaf view gives false.
 */
fun shows(view: View, text: String): Boolean = when (view) {
    is TextView -> view.text.toString() == text
    is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
    else -> false
}

/** The image API stand-in, started once on a free port of 127.0.0.1 over a copy of stubs/images. */
object ApiServer {
    /**
     * The pictures are copied fresh, with overwrite, when the object first initializes.
     */
    val folder: File = File("target/test-images").apply { File("stubs/images").copyRecursively(this, true) }
    val url: String

    init {
        // Port 0 lets the system pick a free port; the socket is closed so that the server process
        // can bind it.
        val port = ServerSocket(0).use { it.localPort }
        val java = System.getProperty("java.home") + "/bin/java"
        // The JDK runs the single source file directly, and its output appears with the tests'
        // output.
        val process = ProcessBuilder(java, "stubs/ImageApiServer.java", "$port", folder.path).inheritIO().start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Polls every 100 ms, with no limit, until the port accepts a connection.
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) Thread.sleep(100)
        url = "http://127.0.0.1:$port/"
        System.setProperty("api.url", url)
    }

    /**
     * Returns the like endpoint's raw JSON answer.
     */
    fun like(id: String): String = URL("${url}free/image/like/$id").readText()
}
