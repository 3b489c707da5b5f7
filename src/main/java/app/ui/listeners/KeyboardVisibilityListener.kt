/*
 * Whenever the soft keyboard closes, focus is dropped from the sentence field, so its focus
 * listener runs the unfocused branch.
 */
package app.ui.listeners

import androidx.appcompat.widget.AppCompatEditText
import com.sollator.app.one.sentence.R
import com.sollator.app.one.sentence.activity.InputActivity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class KeyboardVisibilityListener(val activity: InputActivity) : KeyboardVisibilityEventListener {

    override fun onVisibilityChanged(isOpen: Boolean) {
        if (!isOpen) {
            activity.findViewById<AppCompatEditText>(R.id.sentenceEt).clearFocus()
        }
    }
}
