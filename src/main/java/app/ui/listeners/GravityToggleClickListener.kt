/*
 * Each click flips the sentence field between start and end alignment, stores the choice in the
 * card model and logs it.
 */
package app.ui.listeners

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.util.logEvent
import com.sollator.app.one.sentence.R
import com.sollator.app.one.sentence.activity.InputActivity

class GravityToggleClickListener(val activity: InputActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Masking with START means any gravity without all START bits set, END included, counts as
        // not start.
        val isStart = (activity.findViewById<AppCompatEditText>(R.id.sentenceEt).gravity and Gravity.START) == Gravity.START
        activity.findViewById<AppCompatEditText>(R.id.sentenceEt).gravity = if (isStart) Gravity.END else Gravity.START
        // The stored code is 1 for end and 0 for start, so switching to end logs text_gravity_1.
        activity.cardModel.gravity = if (isStart) 1 else 0
        activity.logEvent("text_gravity_" + activity.cardModel.gravity)
    }
}
