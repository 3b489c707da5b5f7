/*
 * Robolectric tests that drive InputActivity, the screen for editing one day's card, against the
 * image API process that ApiServer starts. Each test opens the activity through open(), which adds
 * a DayModel extra when one is given, and then waits in loaded() until a picture has arrived. It
 * then acts on the views and checks the result. Saved cards are read back from the Room card table
 * through io(), off the main thread. Like counts are read from the server directly.
 */
package com.sollator.app.one.sentence

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.ui.listeners.KeyboardVisibilityListener
import app.util.dayString
import app.util.formatStr
import com.sollator.app.one.sentence.activity.InputActivity
import com.sollator.app.one.sentence.app.MyApplication
import com.sollator.app.one.sentence.database.AppDatabase
import com.sollator.app.one.sentence.model.CardModel
import com.sollator.app.one.sentence.model.DayModel
import kotlinx.android.synthetic.main.activity_input.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InputActivityTest {

    /**
     * Reading url runs ApiServer's initializer, so the server is running and api.url is set before
     * the first activity is built.
     */
    init {
        ApiServer.url
    }

    /**
     * Gives today minus daysAgo days, marked as today only when daysAgo is 0. The tests use
     * different offsets (20, 30, 40, 50, 60), so no two of them write or read the same date's
     * card.
     */
    private fun day(daysAgo: Int, card: CardModel? = null) =
            DayModel(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }, daysAgo == 0, false, card)

    private fun open(day: DayModel? = null): InputActivity {
        val intent = Intent(MyApplication.instance, InputActivity::class.java)
        // With no day, no "data" extra is sent; openingTodayShowsItsDateAndFetchesAPicture checks
        // that the screen then shows today.
        day?.let { intent.putExtra("data", it) }
        val activity = Robolectric.buildActivity(InputActivity::class.java, intent).setup().get()
        layout(activity.window.decorView)
        return activity
    }

    /**
     * Both conditions must hold. Tests call this after every step that starts a picture load, such
     * as opening, picking from the menu or receiving a local file.
     */
    private fun loaded(activity: InputActivity) = waitFor { activity.done_btn.isEnabled && activity.loading_progressbar.visibility == View.GONE }

    /**
     * Looks the card up by the day's dateTime, so a second day(30) built later on the same date
     * finds the same row. It gives null when that date has no card.
     */
    private fun saved(day: DayModel) = io { AppDatabase.getInstance(MyApplication.instance).cardDao().queryCard(day.dateTime) }

    /**
     * The server answers a like with {"code":0,...,"data":"N"}, and the regex takes N. Each call
     * adds one like itself. For an id the server never handed out, data is a bare null, the regex
     * finds nothing and !! throws.
     */
    private fun like(id: String) = Regex("\"data\":\"(\\d+)\"").find(ApiServer.like(id))!!.groupValues[1].toInt()

    @Test
    fun openingTodayShowsItsDateAndFetchesAPicture() {
        val activity = open()
        val today = Calendar.getInstance()
        // dayString pads the day to two digits, so the 7th reads "07".
        assertEquals(today.dayString(), activity.day_top.text.toString())
        assertEquals(today.formatStr("yyyy.MM EE"), activity.day_time.text.toString())
        loaded(activity)
        assertTrue(activity.currentImage!!.path.startsWith("${ApiServer.url}images/"))
    }

    @Test
    fun openingASavedCardBringsItBack() {
        val path = "${ApiServer.url}images/green.jpg"
        // A stored gravity of 1 stands for end alignment, as theAlignmentButtonToggles shows.
        val activity = open(day(20, CardModel().apply { sentence = "Saved"; gravity = 1; this.path = path; image = "green.jpg" }))
        assertEquals("Saved", activity.sentenceEt.text.toString())
        // The mask drops the vertical bits, so only the horizontal alignment is compared.
        assertEquals(Gravity.END, activity.sentenceEt.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        assertEquals(View.VISIBLE, activity.edit_length.visibility)
        assertEquals(View.VISIBLE, activity.edit_gravity.visibility)
        loaded(activity)
        // A saved card keeps its own picture instead of getting a random one.
        assertEquals(path, activity.currentImage!!.path)
    }

    @Test
    fun anApiFailureShowsTheNetworkError() {
        val moved = File("target/test-images-away")
        // With the served folder moved away, the server's listFiles gives null and it answers code
        // 1. The finally block puts the folder back for later tests.
        ApiServer.folder.renameTo(moved)
        try {
            val activity = open()
            waitFor { shows(activity.root, activity.getString(R.string.toast_network_error)) }
            assertEquals(View.GONE, activity.loading_progressbar.visibility)
        } finally {
            moved.renameTo(ApiServer.folder)
        }
    }

    @Test
    fun typingCountsAndWarnsNearTheLimit() {
        val activity = open()
        loaded(activity)
        // Latin letters count one each: 135 of a 140 limit leaves 5, shown in the warning color.
        activity.sentenceEt.setText("a".repeat(135))
        assertEquals("5", activity.edit_length.text.toString())
        assertEquals(activity.colorWarn, activity.edit_length.currentTextColor)
        assertTrue(activity.done_btn.isEnabled)
        // A Chinese character counts two, so 70 of them use all 140. At 0 left the counter takes
        // the danger color and done is disabled.
        activity.sentenceEt.setText("中".repeat(70))
        assertEquals("0", activity.edit_length.text.toString())
        assertEquals(activity.colorDanger, activity.edit_length.currentTextColor)
        assertFalse(activity.done_btn.isEnabled)
        // One character uses only 2, and the counter stays blank while far from the limit.
        activity.sentenceEt.setText("中")
        assertEquals("", activity.edit_length.text.toString())
        assertTrue(activity.done_btn.isEnabled)
    }

    @Test
    fun focusShowsTheEditStateAndTheKeyboardClosingEndsIt() {
        val activity = open()
        activity.sentenceEt.requestFocus()
        assertEquals(View.VISIBLE, activity.edit_progressbar.visibility)
        KeyboardVisibilityListener(activity).onVisibilityChanged(false)
        assertFalse(activity.sentenceEt.hasFocus())
        assertEquals(View.GONE, activity.edit_progressbar.visibility)
        // With text in the field, losing focus leaves the edit state showing.
        activity.sentenceEt.setText("kept")
        activity.sentenceEt.requestFocus()
        activity.sentenceEt.clearFocus()
        assertEquals(View.VISIBLE, activity.edit_progressbar.visibility)
    }

    @Test
    fun theAlignmentButtonToggles() {
        val activity = open()
        activity.edit_gravity.performClick()
        assertEquals(Gravity.END, activity.sentenceEt.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        assertEquals(1, activity.cardModel.gravity)
        activity.edit_gravity.performClick()
        assertEquals(Gravity.START, activity.sentenceEt.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        assertEquals(0, activity.cardModel.gravity)
    }

    @Test
    fun thePictureMenuFetchesOrPicksAPictureAndALocalOneIsItsOwnCover() {
        // day(30) is used so that the local pick's card is saved under its own date.
        val activity = open(day(30))
        loaded(activity)
        activity.card_image.performClick()
        assertTrue(activity.menuDialog.isShowing)
        // Clearing the current image makes the wait below prove that the random menu item fetched
        // a new one.
        activity.currentImage = null
        activity.menuDialog.findViewById<LinearLayout>(R.id.menu_random)!!.performClick()
        waitFor { !activity.menuDialog.isShowing && activity.currentImage != null }
        loaded(activity)
        activity.menuDialog.findViewById<LinearLayout>(R.id.menu_local)!!.performClick()
        // Choosing a local picture starts a picker for result with request code 101.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(101, pick.requestCode)
        val uri = Uri.fromFile(File("stubs/images/orange.jpg").absoluteFile)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        loaded(activity)
        // A local file gets the id -1, and the saved cover is the file's URI string itself.
        assertEquals("-1", activity.currentImage!!.id)
        activity.done_btn.performClick()
        waitFor { activity.isFinishing }
        assertEquals(uri.toString(), saved(day(30))!!.cover)
    }

    @Test
    fun doneRefusesATooLongSentence() {
        val activity = open(day(40))
        loaded(activity)
        // 141 counts one over the 140 limit. saveData is called directly instead of through the
        // button.
        activity.sentenceEt.setText("b".repeat(141))
        activity.saveData(activity.done_btn)
        waitFor { shows(activity.root, activity.getString(R.string.toast_sentence_is_too_long)) }
        assertFalse(activity.isFinishing)
        assertNull(saved(day(40)))
    }

    @Test
    fun doneInsertsANewCardAndLikesItsPicture() {
        val activity = open(day(50))
        loaded(activity)
        val image = activity.currentImage!!
        val likes = like(image.id)
        activity.sentenceEt.setText("New day")
        // One toggle from the default start alignment gives gravity 1.
        activity.edit_gravity.performClick()
        activity.done_btn.performClick()
        waitFor { activity.isFinishing }
        val card = saved(day(50))!!
        // A new card stores the sentence, the gravity, the picture's path and id, and its small
        // image URL as the cover.
        assertEquals(listOf("New day", 1, image.path, image.id, image.smallImageUrl),
                listOf(card.sentence, card.gravity, card.path, card.image, card.cover))
        waitFor { like(image.id) >= likes + 3 }
    }

    @Test
    fun doneUpdatesADayThatHadACard() {
        // The day's card is inserted first and read back into the extra, so done has an existing
        // row to update.
        io { AppDatabase.getInstance(MyApplication.instance).cardDao().insertCard(CardModel().apply { dateTime = day(60).dateTime; sentence = "Old" }) }
        val activity = open(day(60, saved(day(60))))
        loaded(activity)
        activity.sentenceEt.setText("Updated")
        activity.done_btn.performClick()
        waitFor { activity.isFinishing }
        assertEquals("Updated", saved(day(60))!!.sentence)
    }

    @Test
    fun shareShowsTheCaptureAndDownloadSavesIt() {
        val activity = open()
        loaded(activity)
        // Share shows the capture with its watermark and a picture, and starts an animation on the
        // download button.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        waitFor { activity.capture_view.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.watermark.visibility)
        assertNotNull(activity.capture_image.drawable)
        assertNotNull(activity.capture_download.animation)
        activity.closeCapture(null)
        assertEquals(View.GONE, activity.capture_view.visibility)
        assertEquals(View.GONE, activity.watermark.visibility)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        waitFor { activity.capture_view.visibility == View.VISIBLE }
        activity.capture_download.performClick()
        waitFor { shows(activity.root, activity.getString(R.string.toast_download_success)) }
        assertEquals(View.GONE, activity.capture_view.visibility)
        // Download sends a media-scan broadcast; it is the last one recorded on the application.
        val scan = shadowOf(MyApplication.instance).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.action)
        assertNotNull(scan.data)
    }
}
